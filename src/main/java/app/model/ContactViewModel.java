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
    public String phone;
    // the text
    public String pin;
    // sent from this app
    public boolean enabled;
    // time in milliseconds
    public long createdAt;
    // the picture's file, or null
    public String path;

    public ContactViewModel(String name, String phone, String pin, boolean enabled, long createdAt, String path) {
        this.name = name;
        this.phone = phone;
        this.pin = pin;
        this.enabled = enabled;
        this.createdAt = createdAt;
        this.path = path;
    }

    public static ContactViewModel fromJson(JSONObject json) throws JSONException {
        return new ContactViewModel(json.getString("name"), json.getString("phone"), json.getString("pin"),
                json.getBoolean("enabled"), json.getLong("createdAt"), json.optString("path", null));
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("phone", phone).put("pin", pin)
                .put("enabled", enabled).put("createdAt", createdAt).put("path", path);
    }
}
