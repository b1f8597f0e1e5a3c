package app.model;

/**
 * One row of a list: the media tab fills it with (date header, file name, absolute path).
 */
public class MessageRecord {

    public String name;
    public String message;
    public String time;

    public MessageRecord(String name, String message, String time) {
        this.name = name;
        this.message = message;
        this.time = time;
    }
}
