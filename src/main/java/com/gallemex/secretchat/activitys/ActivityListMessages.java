/*
 * Reads the chat's package and name from the intent, shows the kept-messages fragment and wires an
 * emoji popup to the input. A send checks the pro flag, then looks up the reply action under the
 * same package/name key NotificationListener writes, fills its inputs with the text and fires it.
 * Only on success is the message stored, appended to the fragment's list and the input cleared.
 */
package com.gallemex.secretchat.activitys;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.services.NotificationListener;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import app.chat.actions.MessageListFragment;
import app.listeners.ListMessagesClickListener;
import app.listeners.ListMessagesDialogDismissListener;
import app.listeners.ListMessagesDismissCallback;
import app.listeners.ListMessagesEmojiListener;
import app.listeners.ListMessagesEventHandler;
import app.listeners.ListMessagesFeedbackCallback;
import app.listeners.ListMessagesRetryCallback;
import app.listeners.ListMessagesUpgradeClickListener;
import app.model.ContactViewModel;

import org.json.JSONException;

/**
 * One chat's kept messages (extras "package" and "name") with a reply bar. Replying is a pro
 * feature: it goes out through the chat's last reply action that NotificationListener remembers.
 */
public class ActivityListMessages extends AppCompatActivity {

    public d.a.a.a.c_2 billingClient;

    public String chatPackage, chatName;
    public MessageListFragment messageList;
    public EmojiEditText messageInput;
    public Button emojiButton;
    public EmojiPopup emojiPopup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_messages);

        chatPackage = getIntent().getStringExtra("package");
        // Both extras together build the reply-action key. The name alone is the key of the chat's
        // array in the prefs named after the package, since keepMessage stores under the message's
        // name.
        chatName = getIntent().getStringExtra("name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(chatName);

        // Comes from the layout; sendMessage uses its messages list, adapter and recyclerView
        // directly.
        messageList = (MessageListFragment) getSupportFragmentManager().findFragmentById(R.id.messageList);
        messageInput = findViewById(R.id.messageInput);
        emojiButton = findViewById(R.id.emojiButton);

        // Each listener gets this activity, and build binds the popup to messageInput inside the
        // root view.
        emojiPopup = EmojiPopup.Builder.fromRootView(findViewById(R.id.rootView))
                .setOnEmojiBackspaceClickListener(new ListMessagesClickListener(this))
                .setOnEmojiClickListener(new ListMessagesEmojiListener(this))
                .setOnEmojiPopupShownListener(new ListMessagesEventHandler(this))
                .setOnEmojiPopupDismissListener(new ListMessagesDismissCallback(this))
                .setOnSoftKeyboardOpenListener(new ListMessagesRetryCallback(this))
                .setOnSoftKeyboardCloseListener(new ListMessagesFeedbackCallback(this))
                .build(messageInput);

        emojiButton.setOnClickListener(v -> emojiPopup.toggle());
        findViewById(R.id.sendButton).setOnClickListener(v -> sendMessage());
    }

    public void sendMessage() {

        // Trimmed first, so input of only spaces or new lines sends nothing.
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }

        // the pro flag is re-read from "prefpro" when the static flag is false
        if (!SplashActivity.isProUser) {
            SplashActivity.isProUser = getSharedPreferences("prefpro", MODE_PRIVATE).getBoolean("prefprobool", false);
        }
        // Checked again after the refresh: a user still not pro sees the upgrade dialog, and
        // nothing is sent.
        if (!SplashActivity.isProUser) {
            new ProDialogOwner().show();
            return;
        }

        // Null until NotificationListener has seen, since the process started, a notification of
        // this chat with an action that takes remote input.
        Notification.Action action = NotificationListener.replyActions.get(chatPackage + "/" + chatName);
        if (action == null) {
            Toast.makeText(this, "Reply works after a new message of this chat", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            Bundle results = new Bundle();
            // Every remote input of the action gets the same text under its own result key. The
            // array is non-null because only actions with inputs are remembered.
            for (RemoteInput input : action.getRemoteInputs()) {
                results.putCharSequence(input.getResultKey(), text);
            }
            Intent reply = new Intent();
            RemoteInput.addResultsToIntent(action.getRemoteInputs(), reply, results);
            action.actionIntent.send(this, 0, reply);

            // Stamped with the current time and no picture path. The fourth argument is true here,
            // while NotificationListener passes false.
            ContactViewModel message = new ContactViewModel(chatName, "You", text, true, System.currentTimeMillis(), null);
            // Stored before the screen changes, so a JSON failure here skips the list update and
            // keeps the typed text.
            NotificationListener.keepMessage(this, chatPackage, message);
            messageList.messages.add(message);
            // With 4 messages, the new one sits at index 4 after add, and that index is both
            // inserted and scrolled to.
            messageList.adapter.notifyItemInserted(messageList.messages.size() - 1);
            messageList.recyclerView.scrollToPosition(messageList.messages.size() - 1);
            messageInput.setText("");
        } catch (PendingIntent.CanceledException | JSONException e) {
            Toast.makeText(this, "Reply failed", Toast.LENGTH_SHORT).show();
        }
    }

    // Shows the pro dialog and owns it: Upgrade starts the purchase, Cancel closes it
    public class ProDialogOwner {

        /**
         * Made with the activity as context; each blocked send creates a new owner, and so a new
         * dialog.
         */
        public final Dialog dialog = new Dialog(ActivityListMessages.this);

        public void show() {
            dialog.setContentView(R.layout.pro_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            dialog.findViewById(R.id.upgrade).setOnClickListener(new ListMessagesUpgradeClickListener(ActivityListMessages.this, dialog));
            dialog.findViewById(R.id.cancel).setOnClickListener(new ListMessagesDialogDismissListener(this, dialog));
            dialog.show();
        }
    }
}
