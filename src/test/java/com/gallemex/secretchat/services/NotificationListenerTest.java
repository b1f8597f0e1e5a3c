package com.gallemex.secretchat.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListenerTest {

    /** As WhatsApp builds it: title = chat, text = last message, the chat's unread messages (or the given style), a reply action. */
    public static StatusBarNotification whatsApp(String pkg, String chat, long time, Notification.Style style, String... texts) {
        Context app = RuntimeEnvironment.getApplication();
        Notification.MessagingStyle messages = new Notification.MessagingStyle(new Person.Builder().setName("You").build());
        for (int i = 0; i < texts.length; i++) {
            messages.addMessage(texts[i], time - (texts.length - 1 - i) * 1000L, new Person.Builder().setName(chat).build());
        }
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("reply " + chat), PendingIntent.FLAG_MUTABLE);
        Notification n = new Notification.Builder(app, "messages").setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(chat).setContentText(texts[texts.length - 1]).setStyle(style != null ? style : messages)
                .addAction(new Notification.Action.Builder(null, "Reply", reply).addRemoteInput(new RemoteInput.Builder("text").build()).build())
                .build();
        return new StatusBarNotification(pkg, pkg, 1, chat, 0, 0, n, Process.myUserHandle(), null, time);
    }

    /** Delivers it to the service as Android does. */
    public static void post(StatusBarNotification sbn) {
        Robolectric.buildService(NotificationListener.class).create().get().onNotificationPosted(sbn);
    }

    @After
    public void forgetReplies() {
        NotificationListener.replyActions.clear();
    }

    @Test
    public void keepsEachNewWhatsAppMessageOnce() throws Exception {
        post(whatsApp("com.whatsapp", "Ana", 1000, null, "Hi"));
        // the update lists both unread messages: only the last is new; then the same again
        post(whatsApp("com.whatsapp", "Ana", 2000, null, "Hi", "Lunch?"));
        post(whatsApp("com.whatsapp", "Ana", 2000, null, "Hi", "Lunch?"));
        StatusBarNotification summary = whatsApp("com.whatsapp", "WhatsApp", 3000, null, "2 messages from 2 chats");
        summary.getNotification().flags |= Notification.FLAG_GROUP_SUMMARY;
        post(summary);
        post(whatsApp("com.example", "Eve", 3000, null, "Not kept"));
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        post(whatsApp("com.whatsapp.w4b", "Shop", 4000, new Notification.BigPictureStyle().bigPicture(photo), "Photo"));

        Context app = RuntimeEnvironment.getApplication();
        JSONArray ana = new JSONArray(app.getSharedPreferences("com.whatsapp", 0).getString("Ana", "[]"));
        assertEquals(2, ana.length());
        assertEquals("Lunch?", ana.getJSONObject(1).getString("pin"));
        assertEquals("Ana", ana.getJSONObject(1).getString("phone"));
        assertEquals(2000, ana.getJSONObject(1).getLong("createdAt"));
        assertFalse(ana.getJSONObject(1).getBoolean("enabled"));
        assertEquals(1, app.getSharedPreferences("com.whatsapp", 0).getAll().size());
        assertTrue(app.getSharedPreferences("com.example", 0).getAll().isEmpty());

        JSONArray shop = new JSONArray(app.getSharedPreferences("com.whatsapp.w4b", 0).getString("Shop", "[]"));
        assertTrue(new File(shop.getJSONObject(0).getString("path")).isFile());
        assertTrue(NotificationListener.replyActions.containsKey("com.whatsapp/Ana"));
        assertTrue(NotificationListener.replyActions.containsKey("com.whatsapp.w4b/Shop"));
    }
}
