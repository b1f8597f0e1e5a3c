package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import d.e.a.e0.g_2;

public class ListMessagesRetryCallback implements g_2
{
    public final ActivityListMessages activity;

    public ListMessagesRetryCallback(ActivityListMessages act)
    {
        activity = act;
    }



}
