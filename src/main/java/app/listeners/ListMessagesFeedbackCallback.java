/*
 * Keyboard-close listener bound to the message-list activity; closing the soft keyboard runs an
 * empty handler and changes no state.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

public class ListMessagesFeedbackCallback implements OnSoftKeyboardCloseListener
{
    public final ActivityListMessages activity;

    public ListMessagesFeedbackCallback(ActivityListMessages act)
    {
        activity = act;
    }

    @Override
    public void onKeyboardClose()
    {
    }
}
