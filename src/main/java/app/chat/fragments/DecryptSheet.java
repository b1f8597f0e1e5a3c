package app.chat.fragments;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallemex.secretchat.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.nio.charset.StandardCharsets;

/**
 * Bottom sheet where the user pastes a received message and sees the secret hidden in it: the
 * reverse of EncryptedMessageFragment.sendEncryptedMessage.
 */
public class DecryptSheet extends BottomSheetDialogFragment {

    public EditText pastedInput;
    public TextView secretText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.sheet_decrypt, container, false);

        pastedInput = view.findViewById(R.id.pastedMessage);
        secretText = view.findViewById(R.id.revealedSecret);
        Button revealButton = view.findViewById(R.id.revealSecret);

        revealButton.setOnClickListener(v -> {

            String secret = revealSecret(pastedInput.getText().toString());
            secretText.setText(secret == null ? getString(R.string.decrypt_no_secret) : secret);
        });

        return view;
    }

    /** The hidden secret of a message, or null when it holds none. */
    public static String revealSecret(String message) {

        // \u200D stands for 0 and \uFEFF for 1, in the last run of them; joiners inside emoji of
        // the visible message stand before it
        int end = message.length();
        while (end > 0 && message.charAt(end - 1) != '\u200D' && message.charAt(end - 1) != '\uFEFF') end--;
        int start = end;
        while (start > 0 && (message.charAt(start - 1) == '\u200D' || message.charAt(start - 1) == '\uFEFF')) start--;
        StringBuilder bits = new StringBuilder();
        for (char c : message.substring(start, end).toCharArray()) {

            if (c == '\u200D') {
                bits.append('0');
            } else if (c == '\uFEFF') {
                bits.append('1');
            }
        }

        byte[] bytes = new byte[bits.length() / 8];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
        }

        try {
            String secret = new String(Base64.decode(bytes, Base64.DEFAULT), StandardCharsets.UTF_8);
            return secret.isEmpty() ? null : secret;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
