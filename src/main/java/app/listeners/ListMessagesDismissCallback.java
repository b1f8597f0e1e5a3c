/*
 * When the emoji popup closes, sets the activity's emoji button back to the reply_emoji string,
 * reversing the "Keyboard" label set when the popup opens.
 */
package app.listeners;

import com.gallemex.secretchat.activitys.ActivityListMessages;

import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;

public class ListMessagesDismissCallback implements OnEmojiPopupDismissListener
{
    public final ActivityListMessages activity;

    public ListMessagesDismissCallback(ActivityListMessages act)
    {
        activity = act;
    }

    // The popup is gone: the button offers the emoji again
    @Override
    public void onEmojiPopupDismiss()
    {
        activity.emojiButton.setText(com.gallemex.secretchat.R.string.reply_emoji);
    }
}
