package app.chat.fragments;

import android.content.Intent;
import android.net.Uri;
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
 * Shown when a storage permission was refused for good: the system no longer asks, so the button
 * opens this app's details in the system settings, where it can still be allowed.
 */
public class PermissionSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.delete_dialog, container, false);
        ((TextView) view.findViewById(R.id.titlesheet)).setText(R.string.storage_refused_title);
        ((TextView) view.findViewById(R.id.descriptionsheet)).setText(R.string.storage_refused_text);

        Button toSettings = view.findViewById(R.id.allow);
        toSettings.setText(R.string.sheet_open_settings);
        toSettings.setOnClickListener(v -> {
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null)));
            dismiss();
        });
        view.findViewById(R.id.cancelperm).setOnClickListener(v -> dismiss());
        return view;
    }
}
