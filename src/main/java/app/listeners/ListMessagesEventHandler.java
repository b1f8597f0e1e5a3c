package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;

public class ListMessagesEventHandler implements OnEmojiPopupShownListener {
    public final ActivityListMessages activity;
	
	public ListMessagesEventHandler(ActivityListMessages act) {
		activity = act;
	}

	// The popup covers the keyboard: the button brings the keyboard back
	@Override
	public void onEmojiPopupShown() {
		activity.emojiButton.setText("Keyboard");
	}
}
