/*
 * Exercises the conversation screen end to end. Notifications are posted through
 * NotificationListenerTest's helpers and end up stored per package in shared preferences, keyed by
 * contact. The main screen's chat tabs list them, a click opens ActivityListMessages, and its
 * MessageListFragment handles selection, copy, delete, pictures and replies. Static state (the
 * store, the pro and ad-skip flags, the listener's reply actions) is reset after each test so
 * tests do not see each other's purchases or reply targets.
 */
package com.gallemex.secretchat.activitys;

import static com.gallemex.secretchat.services.NotificationListenerTest.post;
import static com.gallemex.secretchat.services.NotificationListenerTest.whatsApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.RemoteInput;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.services.NotificationListener;
import com.google.android.material.tabs.TabLayout;

import app.chat.actions.MessageListFragment;
import app.model.ContactViewModel;

import d.a.a.a.StoreService;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ActivityListMessagesTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        StoreService.reset();
        SplashActivity.isProUser = false;
        SplashActivity.skipAppOpenAd = false;
        NotificationListener.replyActions.clear();
    }

    static void idle() {
        // idleFor moves the clock one second ahead, so tasks posted with a delay of up to a second
        // also run, not only those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Works only for rows already laid out; for any other position the holder is null and this
     * throws.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static ActivityListMessages open(Intent intent) {
        ActivityListMessages activity = Robolectric.buildActivity(ActivityListMessages.class, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void chatListsThenSelectCopyAndDelete() throws Exception {
        // Ana's second post repeats "Hi" and adds "Lunch?"; the assertions below expect Ana to
        // hold two messages, so the repeated "Hi" is not stored twice.
        post(whatsApp("com.whatsapp", "Bob", 1000, null, "Hello"));
        post(whatsApp("com.whatsapp", "Ana", 2000, null, "Hi"));
        post(whatsApp("com.whatsapp", "Ana", 3000, null, "Hi", "Lunch?"));
        post(whatsApp("com.whatsapp.w4b", "Shop", 4000, null, "Order ready"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
        RecyclerView business = main.findViewById(R.id.chatList);
        // Tab 1 lists the com.whatsapp.w4b package, so Shop is its only chat.
        assertEquals(1, business.getAdapter().getItemCount());
        assertEquals("Shop", row(business, 0, R.id.chatName));
        tabs.getTabAt(0).select();
        idle();
        RecyclerView chats = main.findViewById(R.id.chatList);
        assertEquals(2, chats.getAdapter().getItemCount());
        assertEquals("Ana", row(chats, 0, R.id.chatName));
        assertEquals("Bob", row(chats, 1, R.id.chatName));

        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityListMessages activity = open(shadowOf(app).getNextStartedActivity());
        MessageListFragment fragment = activity.messageList;
        RecyclerView list = fragment.recyclerView;
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lunch?", row(list, 1, R.id.message));

        // A long click starts action mode with one row selected, and a plain click during
        // selection adds a row, so the title goes from "1" to "2".
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertEquals("1", fragment.actionMode.getTitle());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2", fragment.actionMode.getTitle());
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_copy, 0);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Copying joins the selected rows in order, one per line, as "[time] name: text", and also
        // ends selection mode.
        assertEquals("[" + fragment.formatTime(2000) + "] Ana: Hi\n[" + fragment.formatTime(3000) + "] Ana: Lunch?",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(fragment.selectionMode);

        idle();
        // The idle calls between steps let posted UI work settle before the next selection starts.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        // Delete asks for confirmation first. The sheet shows the count, and allow empties the
        // list. It also removes Ana's whole key from the com.whatsapp preferences while Bob's
        // stays.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2 Messages selected", ((TextView) dialog.findViewById(R.id.descriptionsheet)).getText().toString());
        dialog.findViewById(R.id.allow).performClick();
        assertEquals(0, fragment.messages.size());
        assertFalse(app.getSharedPreferences("com.whatsapp", 0).contains("Ana"));
        assertTrue(app.getSharedPreferences("com.whatsapp", 0).contains("Bob"));
    }

    @Test
    public void pictureOpensAndReplyNeedsPro() throws Exception {
        // An 8x8 bitmap in BigPictureStyle gives Dan's message a picture; tapping it opens the
        // fullscreen viewer with the message's stored path in "uri".
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        post(whatsApp("com.whatsapp", "Dan", 1000, new Notification.BigPictureStyle().bigPicture(photo), "Photo"));
        // The "package" and "name" extras choose which stored conversation the screen opens.
        Intent intent = new Intent(app, ActivityListMessages.class).putExtra("package", "com.whatsapp").putExtra("name", "Dan");
        ActivityListMessages activity = open(intent);
        MessageListFragment fragment = activity.messageList;
        ((MessageListFragment.MessageHolder) fragment.recyclerView.findViewHolderForAdapterPosition(0)).picture.performClick();
        Intent fullscreen = shadowOf(app).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals(fragment.messages.get(0).path, fullscreen.getStringExtra("uri"));

        // Without pro, send shows a dialog; cancelling it closes it and no reply broadcast is
        // sent.
        activity.messageInput.setText("See you");
        activity.findViewById(R.id.sendButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // the store holds a subscription: the splash screen finds it, as on a launch
        StoreService.addPurchase("yearly");
        // Building SplashActivity lets it find the stored purchase; after the idle, send goes
        // through instead of asking for pro.
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        activity.findViewById(R.id.sendButton).performClick();
        // The reply is broadcast with action "reply " plus the contact and the typed text under
        // the RemoteInput key "text". It is also added to the list as the user's own message and
        // stored, giving two entries for Dan.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("reply Dan", sent.getAction());
        assertEquals("See you", RemoteInput.getResultsFromIntent(sent).getCharSequence("text").toString());
        ContactViewModel own = fragment.messages.get(1);
        assertTrue(own.sentByMe);
        assertEquals("See you", own.text);
        assertEquals(2, new JSONArray(app.getSharedPreferences("com.whatsapp", 0).getString("Dan", "")).length());
    }
}
