/*
 * Keyboard-open listener bound to the message-list activity; the handler receives the keyboard
 * height and has an empty body.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

public class ListMessagesRetryCallback implements OnSoftKeyboardOpenListener
{
    public final ActivityListMessages activity;

    public ListMessagesRetryCallback(ActivityListMessages act)
    {
        activity = act;
    }

    @Override
    public void onKeyboardOpen(int keyboardHeight)
    {
    }
}
