package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import d.e.a.e0.f_2;

public class ListMessagesFeedbackCallback implements f_2
{
    public final ActivityListMessages activity;

    public ListMessagesFeedbackCallback(ActivityListMessages act)
    {
        activity = act;
    }


}
