package com.gallemex.secretchat.services;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;

import app.model.ContactViewModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps every new message that WhatsApp and WhatsApp Business show in their notifications, so
 * deleted messages stay readable. Messages are JSON arrays, one a chat (the key) in prefs named
 * after the package; pictures are files in the app's files dir.
 */
public class NotificationListener extends NotificationListenerService {

    // each chat's last reply action, by package + "/" + chat; lost when the process ends
    public static final HashMap<String, Notification.Action> replyActions = new HashMap<>();

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        String packageName = sbn.getPackageName();
        Notification notification = sbn.getNotification();

        // Group summaries ("3 messages from 2 chats") repeat what the chats' notifications hold
        if (!(packageName.equals("com.whatsapp") || packageName.equals("com.whatsapp.w4b"))
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }

        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence sender = title;
        long time = sbn.getPostTime();

        // A messaging style lists the chat's unread messages: the last one is the new one
        NotificationCompat.MessagingStyle style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(notification);
        if (style != null && !style.getMessages().isEmpty()) {
            List<NotificationCompat.MessagingStyle.Message> messages = style.getMessages();
            NotificationCompat.MessagingStyle.Message last = messages.get(messages.size() - 1);
            Person person = last.getPerson() != null ? last.getPerson() : style.getUser();
            sender = person.getName();
            text = last.getText();
            time = last.getTimestamp();
            if (style.getConversationTitle() != null) {
                title = style.getConversationTitle();
            }
        }

        if (title == null || text == null || sender == null) {
            return;
        }
        String chat = title.toString();

        if (notification.actions != null) {
            for (Notification.Action action : notification.actions) {
                if (action.getRemoteInputs() != null) {
                    replyActions.put(packageName + "/" + chat, action);
                }
            }
        }

        try {
            JSONArray array = new JSONArray(getSharedPreferences(packageName, MODE_PRIVATE).getString(chat, "[]"));
            if (array.length() > 0) {
                ContactViewModel previous = ContactViewModel.fromJson(array.getJSONObject(array.length() - 1));
                if (previous.sender.equals(sender.toString()) && previous.text.equals(text.toString())) {
                    return;
                }
            }

            String path = null;
            Bitmap picture = (Bitmap) extras.get(Notification.EXTRA_PICTURE);
            if (picture != null) {
                File pictures = new File(getFilesDir(), "chat_pictures");
                pictures.mkdirs();
                File file = new File(pictures, packageName + "_" + sbn.getPostTime() + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                    path = file.getAbsolutePath();
                }
            }

            keepMessage(this, packageName, new ContactViewModel(chat, sender.toString(), text.toString(), false, time, path));
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /** Adds the message at the end of its chat's array. */
    public static void keepMessage(Context context, String packageName, ContactViewModel message) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        JSONArray array = new JSONArray(prefs.getString(message.name, "[]"));
        array.put(message.toJson());
        prefs.edit().putString(message.name, array.toString()).apply();
    }
}
