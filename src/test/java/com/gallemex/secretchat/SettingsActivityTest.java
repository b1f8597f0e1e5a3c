/*
 * Drives the settings screen under Robolectric. Each test builds a SettingsActivity in the field
 * initializer, clicks its rows and switches, and checks three things: the preference files, the
 * activity started next, and what that activity then shows. The helper next reads the intent the
 * settings activity queued, asserts its target class and builds that activity from the same
 * intent, so its extras reach the new screen. switchesAndBack also calls MediaObserverService.sync
 * directly to check that, with notifications switched off, a cached copy whose original is gone
 * reaches the Secret Chat folder without a notification.
 */
package com.gallemex.secretchat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.gallemex.secretchat.activitys.FAQActivity;
import com.gallemex.secretchat.activitys.LanguagesActivity;
import com.gallemex.secretchat.activitys.MainActivity;
import com.gallemex.secretchat.services.MediaObserverService;
import com.google.android.material.tabs.TabLayout;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit creates a new instance of the class for each test method, so every test gets a fresh
     * activity.
     */
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

    // builds the activity settings started, as Android would
    <T extends Activity> T next(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue, so a second call in the same
        // test returns the following start, or null.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void switchesAndBack() throws Exception {
        // Mode 0 is MODE_PRIVATE; this is the file the switches write, read here after the clicks.
        SharedPreferences prefs = settings.getSharedPreferences("hashmapshared", 0);
        SwitchCompat wab = settings.findViewById(R.id.wabswitch);
        // The wab switch starts checked on a fresh install; one click stores false under "wab".
        assertTrue(wab.isChecked());
        wab.performClick();
        settings.findViewById(R.id.notiswitch).performClick();
        assertFalse(prefs.getBoolean("wab", true));

        // notifications off: media recovered with no notification
        new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images").mkdirs();
        // A cached copy named gone.jpg is placed next to an empty WhatsApp Images folder; after
        // sync the test expects it at the root of Secret Chat.
        File copy = new File(settings.getFilesDir(), "Secret Chat/.Cached Files/WhatsApp Images/gone.jpg");
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        Robolectric.buildService(MediaObserverService.class).create().get().sync();
        assertTrue(new File(settings.getFilesDir(), "Secret Chat/gone.jpg").exists());
        // No notification is posted because the click on notiswitch above turned notifications
        // off.
        assertEquals(0, shadowOf(settings.getSystemService(NotificationManager.class)).size());

        settings.findViewById(R.id.backicon).performClick();
        assertTrue(settings.isFinishing());
        // With wab now false, the main screen reached through back shows three tabs.
        assertEquals(3, ((TabLayout) next(MainActivity.class).findViewById(R.id.tabs)).getTabCount());

        // AppCompatDelegate's default night mode is process-wide static state, so the finally
        // resets it to keep dark mode out of later tests.
        try {
            settings.findViewById(R.id.darkswitch).performClick();
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(prefs.getBoolean("dark", false));
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Test
    public void languagesAndFaq() {
        SharedPreferences lang = settings.getSharedPreferences("myPrefLang", 0);
        // Index 2 is committed first, so the languages screen must show the third radio button
        // checked; clicking the second then stores 1.
        lang.edit().putInt("selectedlanguage", 2).commit();
        settings.findViewById(R.id.languagesrow).performClick();
        RadioGroup group = next(LanguagesActivity.class).findViewById(R.id.radiogroup);
        assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
        group.getChildAt(1).performClick();
        assertEquals(1, lang.getInt("selectedlanguage", 0));
        // the main screen then resolves its strings in Portuguese
        TabLayout tabs = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tabs);
        // Tab index 3 exists here because wab keeps its default of true, which gives four tabs.
        assertEquals("Mensagens criptografadas", tabs.getTabAt(3).getText());

        settings.findViewById(R.id.faqrow).performClick();
        FAQActivity faq = next(FAQActivity.class);
        // Each pair holds a question view and the answer view its click toggles.
        int[][] entries = {{R.id.faqtextview, R.id.faqtextview2}, {R.id.faqtextview22, R.id.faq2textview2},
                {R.id.faqtextview33, R.id.faq3textview2}, {R.id.faqtextview44, R.id.faq4textview2},
                {R.id.faqtextview55, R.id.faq5textview2}, {R.id.faqtextview66, R.id.faq6textview2}};
        for (int[] entry : entries) {
            // Each answer starts hidden, shows after the first click on its question and hides
            // after the second; the third click is made but its result is not checked.
            for (int shown : new int[]{View.GONE, View.VISIBLE, View.GONE}) {
                assertEquals(shown, faq.findViewById(entry[1]).getVisibility());
                faq.findViewById(entry[0]).performClick();
            }
        }
    }
}
