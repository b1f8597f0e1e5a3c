/*
 * Builds a shareable text that carries a secret hidden after a visible message. The copy, forward
 * and share buttons each check that the message field is not empty, take the trimmed message and
 * secret (a fixed phrase when the secret field is empty) plus the lock checkbox, and call
 * sendEncryptedMessage with exactly one of its three action flags set. sendEncryptedMessage
 * Base64-encodes the secret, passes it through h_2.s, maps each "0" and "1" of the result to
 * invisible characters and appends them to the message. It then copies, forwards or shares the
 * result. Text watchers show each clear button only while its field has text, and the paste button
 * opens a DecryptSheet.
 */
package app.chat.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import androidx.fragment.app.Fragment;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SettingsActivity;
import com.gallemex.secretchat.activitys.StorageManager;

import d.c.c.e.a.h_2;

import java.nio.charset.StandardCharsets;

public class EncryptedMessageFragment extends Fragment {

    public Button pasteButton;
    public EditText messageInput, secretInput;
    public ImageButton shareButton, forwardButton, clearMessageButton, copyButton, clearSecretButton;
    /**
     * One sheet instance is created per view creation and reused for every paste-button press.
     */
    public DecryptSheet secretDialog;
    public AppCompatCheckBox addLockCheckBox;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated through the activity's inflater, not the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.settings_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_setting:

                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                return false;

            case R.id.storage:

                Intent storage = new Intent(getActivity(), StorageManager.class);
                startActivity(storage);
                return false;

            default:

                return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_encrypted_msg, container, false);

        // This changes the soft input mode of the whole host activity window, not just this
        // fragment, and it stays set after the fragment goes away.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        secretDialog = new DecryptSheet();
        secretDialog.setCancelable(true);

        messageInput = view.findViewById(R.id.editTextYourMsg);
        secretInput = view.findViewById(R.id.editTextYourSecretMsg);

        clearMessageButton = view.findViewById(R.id.yourmsgX);
        clearSecretButton = view.findViewById(R.id.yourSecretmsgX);

        copyButton = view.findViewById(R.id.copyEnc);
        forwardButton = view.findViewById(R.id.forwardEnc);
        shareButton = view.findViewById(R.id.shareEnc);

        pasteButton = view.findViewById(R.id.pastesecretmsg);
        addLockCheckBox = view.findViewById(R.id.addLockcheckbox);

        // The three button handlers differ only in which action flag is true. Copy sets copy only.
        copyButton.setOnClickListener(v -> {

            if (messageInput.length() > 0) {

                String message, secret;
                Boolean addLockRegex, copy, forward, shareIt;

                // Length is checked before trimming, so a secret made only of spaces skips the
                // fallback phrase and is sent as an empty string.
                if (secretInput.length() == 0) {

                    message = messageInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();

                    copy = true;
                    forward = false;
                    shareIt = false;
                    // An empty secret field still hides a fixed phrase, so every produced text
                    // carries some hidden payload.
                    secret = "No secrets between us";

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                } else {

                    message = messageInput.getText().toString().trim();
                    secret = secretInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();

                    copy = true;
                    forward = false;
                    shareIt = false;

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                }
            } else {

                // An empty message field blocks all three actions and shows an error on that field
                // instead.
                messageInput.setError("not optional");
            }
        });

        // Same flow as copy, but only the forward flag is set.
        forwardButton.setOnClickListener(v -> {

            if (messageInput.length() > 0) {

                String message, secret;
                Boolean addLockRegex, copy, forward, shareIt;

                if (secretInput.length() == 0) {

                    message = messageInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();

                    copy = false;
                    forward = true;
                    shareIt = false;
                    secret = "No secrets between us";

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                } else {

                    message = messageInput.getText().toString().trim();
                    secret = secretInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();

                    copy = false;
                    forward = true;
                    shareIt = false;

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                }
            } else {

                messageInput.setError("not optional");
            }
        });

        // Same flow as copy, but only the share flag is set.
        shareButton.setOnClickListener(v -> {

            if (messageInput.length() > 0) {

                String message, secret;
                Boolean addLockRegex, copy, forward, shareIt;

                if (secretInput.length() == 0) {

                    message = messageInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();
                    copy = false;
                    forward = false;
                    shareIt = true;
                    secret = "No secrets between us";

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                } else {

                    message = messageInput.getText().toString().trim();
                    secret = secretInput.getText().toString().trim();
                    addLockRegex = addLockCheckBox.isChecked();

                    copy = false;
                    forward = false;
                    shareIt = true;

                    sendEncryptedMessage(message, secret, addLockRegex, copy, forward, shareIt);
                }
            } else {

                messageInput.setError("not optional");
            }
        });

        // The sheet is shown through the activity's fragment manager, so it is not tied to this
        // fragment's child manager.
        pasteButton.setOnClickListener(this::openSecretDialog);

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear button is hidden whenever the field becomes empty, including after
                // clearMessage runs.
                if (messageInput.getText().toString().isEmpty()) {

                    clearMessageButton.setVisibility(View.GONE);
                } else {

                    clearMessageButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        secretInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the message watcher for the secret field and its clear button.
                if (secretInput.getText().toString().isEmpty()) {

                    clearSecretButton.setVisibility(View.GONE);
                } else {

                    clearSecretButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clearMessageButton.setOnClickListener(this::clearMessage);
        clearSecretButton.setOnClickListener(this::clearSecret);

        return view;
    }

    public void openSecretDialog(View view) {

        secretDialog.show(getActivity().getSupportFragmentManager(), secretDialog.getTag());
    }

    public void clearMessage(View view) {

        messageInput.getText().clear();
    }

    public void clearSecret(View view) {

        secretInput.getText().clear();
    }

    /**
     * The three flags are checked independently in the order copy, forward, share. Each button
     * sets exactly one, so each press performs one action.
     */
    public void sendEncryptedMessage(String message, String secret, Boolean AddLock, Boolean copy, Boolean forward, Boolean shareIt) {


        // Encoding with UTF-8 gives the same bytes for non-ASCII secrets whatever the device's
        // default charset is.
        byte[] secretBytes = secret.getBytes(StandardCharsets.UTF_8);
        // Base64.DEFAULT inserts line breaks in long output and ends it with a newline, so those
        // newlines are part of the string passed on.
        String internalEncrypt = Base64.encodeToString(secretBytes, Base64.DEFAULT);

        // Only the "0" and "1" characters of this result are mapped below. Any other character it
        // contains goes into the text unchanged.
        String zeroWidth = h_2.s(internalEncrypt);


        // Map the bits onto zero-width characters
        String zeroBits = zeroWidth.replaceAll("0", "\u200D");
        String hiddenSecret = zeroBits.replaceAll("1", "\uFEFF");

        // The hidden characters sit between the visible message and a trailing space. When AddLock
        // is set, an extra visible symbol follows that space.
        String phrase = AddLock ? message + hiddenSecret + " \uD83D\uDD12" : message + hiddenSecret + " ";

        // The clipboard clip uses the generic label "label". Only the text matters to receivers.
        if (copy) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", phrase);
            clipboard.setPrimaryClip(clip);
        }

        if (forward) {
            try {

                Intent intent2 = new Intent("android.intent.action.SEND");
                intent2.setType("text/plain");
                intent2.putExtra("android.intent.extra.TEXT", phrase);
                // setPackage restricts the send to one app's package. If it cannot be started, the
                // catch below logs the error and shows a toast instead of crashing.
                intent2.setPackage("com.whatsapp");
                intent2.putExtra("jid", "@s.whatsapp.net");

                // A chooser is used even though the package is fixed, and it is started from the
                // fragment rather than the activity.
                startActivity(Intent.createChooser(intent2, "Send secret message"));

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Is WhatsApp installed?!", Toast.LENGTH_LONG).show();
            }
        }

        if (shareIt) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, phrase);

            // The share path sets no package and has no try/catch, so any app accepting plain text
            // can receive the message.
            activity.startActivity(Intent.createChooser(shareIntent, "Share secret message with ..."));
        }
    }
}
