package app.chat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallemex.secretchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Says why notification access is needed and opens the system's notification-listener settings.
 * It closes on the way there; MainActivity shows it again on return while access is still off.
 */
public class NotificationAccessSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_dialog, container, false);
        ((TextView) view.findViewById(R.id.titlesheet)).setText(R.string.notification_access_title);
        ((TextView) view.findViewById(R.id.descriptionsheet)).setText(R.string.notification_access_text);
        view.findViewById(R.id.cancelperm).setVisibility(View.GONE);

        Button toSettings = view.findViewById(R.id.allow);
        toSettings.setText(R.string.sheet_open_settings);
        toSettings.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            dismiss();
        });
        return view;
    }
}
