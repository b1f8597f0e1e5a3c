package app.listeners;

import android.view.View;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import d.e.a.e0.a;

public class ListMessagesClickListener implements a {
    public final ActivityListMessages activity;

    public ListMessagesClickListener(ActivityListMessages act) {
        activity = act;
    }

    @Override
    public void a(View view) {

    }
}
