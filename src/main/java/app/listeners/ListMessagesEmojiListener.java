package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;
import com.vanniktech.emoji.EmojiImageView;

import d.e.a.e0.b_2;

public class ListMessagesEmojiListener implements b_2 {
    public final ActivityListMessages activity;
	
	public ListMessagesEmojiListener(ActivityListMessages act) {
		activity = act;
	}

	@Override
	public void a(EmojiImageView view, d.e.a.c0.b_2 emoji) {
		
	}
}
