package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;

public class RateFeedbackListener implements View.OnClickListener
{
    public final MainActivity activity;
    public final Dialog dialog;

    public RateFeedbackListener(MainActivity act, Dialog dialog)
    {
        activity = act;
        this.dialog = dialog;
    }

    // Opens an e-mail draft about the app; the chooser also copes with a device that has no mail app
    @Override
    public void onClick(View v)
    {
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rate_feedback_subject));
        activity.startActivity(Intent.createChooser(email, activity.getString(R.string.rate_feedback)));
        dialog.dismiss();
    }
}
