/*
 * Keeps a reference to the message-list activity and answers emoji backspace taps with an empty
 * handler that changes nothing.
 */
package app.listeners;

import android.view.View;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;

public class ListMessagesClickListener implements OnEmojiBackspaceClickListener {
    public final ActivityListMessages activity;

    public ListMessagesClickListener(ActivityListMessages act) {
        activity = act;
    }

    @Override
    public void onEmojiBackspaceClick(View view) {

    }
}
