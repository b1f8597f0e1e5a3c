/*
 * Click handler that closes the one dialog given at construction; the owner argument is accepted
 * but not kept.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.gallemex.secretchat.activitys.ActivityListMessages;

public class ListMessagesDialogDismissListener implements View.OnClickListener
{
    public final Dialog dialog;

    public ListMessagesDialogDismissListener(ActivityListMessages.ProDialogOwner act, Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
