/*
 * Lists the failure reasons, each pairing a fixed numeric code from 100 to 103 with a readable
 * message, both available as public final fields and getters.
 */
package app.config;

public enum ErrorCode {
    CONTEXT_IS_NULL(100,"context is null"),
    CONFIG_PARSE_ERROR(101,"config parse error"),
    INTERVAL_NOT_REACHED(102,"interval not reached"),
    LOAD_NEXT_AD_ERROR(103,"load next com.hope.ad error");

    public final int code;
    public final String message;

    ErrorCode(int code,String message){
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
