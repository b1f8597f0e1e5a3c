package app.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One kept message of a chat, stored as a JSON object in the chat's array.
 */
public class ContactViewModel {

    // the chat
    public String name;
    // the sender ("You" for messages sent from this app)
    public String sender;
    // the text
    public String text;
    // sent from this app
    public boolean sentByMe;
    // time in milliseconds
    public long createdAt;
    // the picture's file, or null
    public String path;

    public ContactViewModel(String name, String sender, String text, boolean sentByMe, long createdAt, String path) {
        this.name = name;
        this.sender = sender;
        this.text = text;
        this.sentByMe = sentByMe;
        this.createdAt = createdAt;
        this.path = path;
    }

    public static ContactViewModel fromJson(JSONObject json) throws JSONException {
        return new ContactViewModel(json.getString("name"), json.getString("phone"), json.getString("pin"),
                json.getBoolean("enabled"), json.getLong("createdAt"), json.optString("path", null));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("phone", sender).put("pin", text)
                .put("enabled", sentByMe).put("createdAt", createdAt).put("path", path);
    }
}
