/*
 * Holds one key-value entry with a label and timestamp. All fields are public and can be changed
 * after construction. The four-argument constructor leaves id at 0, so only the five-argument form
 * carries a real id.
 */
package hope.sdk.model;

public class KeyValueRecord {


    public int id;

    public String key;

    public String value;

    public long timestamp;

    public String label;

    public KeyValueRecord(int id, String key, String value, String label, long timestamp) {
        this.id = id;
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public KeyValueRecord(String key, String value, String label, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
        this.value = value;
        this.label = label;
    }
}
