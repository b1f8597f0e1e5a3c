package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import d.e.a.e0.e_2;

public class ListMessagesEventHandler implements e_2 {
    public final ActivityListMessages activity;
	
	public ListMessagesEventHandler(ActivityListMessages act) {
		activity = act;
	}
}
