package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import d.e.a.e0.d_2;

public class ListMessagesDismissCallback implements d_2
{
    public final ActivityListMessages activity;

    public ListMessagesDismissCallback(ActivityListMessages act)
    {
        activity = act;
    }
}
