/*
 * Click handler that dismisses the dialog given at construction; it also keeps a MainActivity
 * reference that onClick does not use.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.gallemex.secretchat.activitys.MainActivity;

public class MainDialogDismissListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public MainDialogDismissListener(MainActivity act, Dialog dialog)
    {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
