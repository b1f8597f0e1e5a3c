/*
 * Robolectric tests of MainActivity's fourth tab, where a secret is hidden in a message as
 * zero-width characters. open selects the tab and keeps the fragment. clip reads the clipboard's
 * first item or null, and reveal pastes a text into the fragment's DecryptSheet, taps reveal and
 * returns the shown result. One test round-trips secrets through copy and reveal; the other covers
 * an empty message, the clear buttons, forward and share.
 */
package app.chat.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedMessageFragmentTest {

    MainActivity activity;
    EncryptedMessageFragment fragment;

    void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (EncryptedMessageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contenedotfrag);
        // Clears setup's started activities, so the chooser checks read only what the taps start.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
    }

    String clip() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    String reveal(String pasted) {
        DecryptSheet sheet = fragment.secretDialog;
        sheet.pastedInput.setText(pasted);
        sheet.getView().findViewById(R.id.revealSecret).performClick();
        return sheet.secretText.getText().toString();
    }

    @Test
    public void copyThenRevealInTheSheet() {
        open();
        fragment.messageInput.setText("see you");
        fragment.secretInput.setText("gate code 4411");
        fragment.addLockCheckBox.setChecked(true);
        fragment.copyButton.performClick();
        String copied = clip();
        assertTrue(copied.startsWith("see you") && copied.endsWith(" \uD83D\uDD12"));
        // Between the 7 chars of "see you" and the 3 of a space plus the lock's surrogate pair,
        // only U+200D and U+FEFF appear, so the secret is invisible.
        assertTrue(copied.substring(7, copied.length() - 3).matches("[\u200D\uFEFF]+"));

        fragment.pasteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The paste tap shows the sheet once the looper idles. reveal relies on it staying added
        // for the later calls.
        assertTrue(fragment.secretDialog.isAdded());
        assertEquals("gate code 4411", reveal(copied));

        // no secret typed: the default one is hidden, and no lock without the box
        fragment.secretInput.setText("");
        fragment.addLockCheckBox.setChecked(false);
        fragment.copyButton.performClick();
        // Without the box, the copy ends in a plain space and holds no high surrogate of the lock.
        assertTrue(clip().endsWith(" ") && !clip().contains("\uD83D"));
        // An empty secret input falls back to this default text, hidden the same way.
        assertEquals("No secrets between us", reveal(clip()));
        assertEquals("This message holds no secret", reveal("see you \uD83D\uDD12"));
        // A joiner inside a visible emoji is not, on its own, read as a secret.
        assertEquals("This message holds no secret", reveal("family \uD83D\uDC68\u200D\uD83D\uDC69"));

        // the joiners inside emoji of the message are no part of the secret
        fragment.messageInput.setText("Family dinner \uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67");
        fragment.secretInput.setText("bring wine");
        fragment.addLockCheckBox.setChecked(true);
        fragment.copyButton.performClick();
        assertEquals("bring wine", reveal(clip()));
    }

    @Test
    public void emptyMessageForwardShareAndClear() {
        open();
        fragment.copyButton.performClick();
        // Copy with an empty message sets this error on the input and leaves the clipboard empty.
        assertEquals("not optional", fragment.messageInput.getError().toString());
        assertNull(clip());

        assertEquals(View.GONE, fragment.clearMessageButton.getVisibility());
        fragment.messageInput.setText("see you");
        fragment.secretInput.setText("x");
        assertEquals(View.VISIBLE, fragment.clearMessageButton.getVisibility());
        assertEquals(View.VISIBLE, fragment.clearSecretButton.getVisibility());
        fragment.clearSecretButton.performClick();
        assertEquals("", fragment.secretInput.getText().toString());
        assertEquals(View.GONE, fragment.clearSecretButton.getVisibility());

        fragment.forwardButton.performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent forward = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", forward.getPackage());
        // After the secret was cleared, the forwarded text still carries hidden characters right
        // after the message, the first being U+200D.
        assertTrue(forward.getStringExtra(Intent.EXTRA_TEXT).startsWith("see you\u200D"));

        fragment.shareButton.performClick();
        chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Unlike forward, the intent names no target package, so the chooser may offer any app.
        assertNull(share.getPackage());

        fragment.clearMessageButton.performClick();
        assertEquals(View.GONE, fragment.clearMessageButton.getVisibility());
    }
}
