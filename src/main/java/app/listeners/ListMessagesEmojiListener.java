/*
 * Receives taps on single emojis for the message-list activity; the handler does nothing with the
 * tapped view or the emoji.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;
import com.vanniktech.emoji.EmojiImageView;

import com.vanniktech.emoji.listeners.OnEmojiClickListener;

public class ListMessagesEmojiListener implements OnEmojiClickListener {
    public final ActivityListMessages activity;
	
	public ListMessagesEmojiListener(ActivityListMessages act) {
		activity = act;
	}

	@Override
	public void onEmojiClick(EmojiImageView view, com.vanniktech.emoji.emoji.Emoji emoji) {
		
	}
}
