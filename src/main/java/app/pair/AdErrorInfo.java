package app.pair;

/**
 * Holds an ad error's message and code. Both fields are public and can be changed after construction.
 */
public class AdErrorInfo {
    public AdErrorInfo(String message, int code){
      this.message = message;
      this.code = code;
    }
    public String message;
    public int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

}
