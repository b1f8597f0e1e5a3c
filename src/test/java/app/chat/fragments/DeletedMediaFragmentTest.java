/*
 * Robolectric tests of MainActivity's third tab. open writes seven small files with chosen ages
 * into the app's "Secret Chat" folder, registers each with the shadow media player, selects the
 * tab and returns the fragment's RecyclerView. row and next read a row's view and the next started
 * activity. The tests check day sections and order, the open, save and share intents, the voice
 * player, and the menu's settings and delete-all.
 */
package app.chat.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SettingsActivity;
import com.gallemex.secretchat.VoicePlayerView;
import com.gallemex.secretchat.activitys.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/**
 * The 3000dp tall screen lets all seven rows be laid out at once, so
 * findViewHolderForAdapterPosition and getChildAt find each of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DeletedMediaFragmentTest {

    MainActivity activity;
    File dir;

    RecyclerView open() throws Exception {
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Secret Chat");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        for (String name : new String[]{"a.jpg", "b.mp4", "c.gif", "d.opus", "e.pdf", "f.jpg", "g.pdf"}) {
            File f = new File(dir, name);
            // Each file holds its own name as bytes, which the save check reads back.
            Files.write(f.toPath(), name.getBytes());
            // a is 13 s old, b 12, and so on through e at 9. "f.jpg" sorts after "f" because "f"
            // is its prefix, so f and g also lose a day: f is one day and 8 s old, g one day and 7
            // s.
            f.setLastModified(now - (110 - name.charAt(0)) * 1000L - (name.compareTo("f") > 0 ? 24 * 3600_000L : 0));
            // Registered as 5000 ms long with no preparation delay; the voice row's total of
            // 00:00:05 comes from here.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(2).select();
        // Runs the posted fragment transaction, so the tab's fragment and rows exist before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops activities started during setup, so next only returns those the test's taps start.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.contenedotfrag).getView();
    }

    View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    Intent next() {
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rowsUnderDayHeaders() throws Exception {
        RecyclerView list = open();
        // newest first: today's files, then yesterday's under their own header
        String[] names = {"e.pdf", "d.opus", "c.gif", "b.mp4", "a.jpg", "g.pdf", "f.jpg"};
        // View types the adapter gives by extension: opus 1, jpg 2, mp4 3, gif 4, pdf 5.
        int[] types = {5, 1, 4, 3, 2, 5, 2};
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(types[i], list.findViewHolderForAdapterPosition(i).getItemViewType());
            assertEquals(names[i], ((TextView) row(list, i, R.id.name)).getText().toString());
        }
        List<String> titles = new ArrayList<>();
        List<Float> heights = new ArrayList<>();
        // Records the text and y of each drawText call. Only the two day titles arrive this way,
        // in the order Yesterday, Today.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                titles.add(text);
                heights.add(y);
            }
        });
        assertEquals(List.of("Yesterday", "Today"), titles);
        // asked about the first row, the header callback says it starts a section
        assertTrue(((k.a.a.e.a) list.getItemDecorationAt(0)).callback.b(0));
        // each title in the band above its section's first row
        assertTrue(heights.get(1) < list.getChildAt(0).getTop());
        // Child 4 is a.jpg, the last of today, and child 5 is g.pdf, so Yesterday's title must sit
        // in the gap between them.
        assertTrue(heights.get(0) > list.getChildAt(4).getBottom() && heights.get(0) < list.getChildAt(5).getTop());
    }

    @Test
    public void openSaveShareAndPlay() throws Exception {
        RecyclerView list = open();
        // Expected type per position. Slot 1, the opus row, is skipped by the loop and tested
        // through its player.
        String[] types = {"application/pdf", null, "video/*", "video/*", "image/*"};
        for (int i : new int[]{0, 2, 3, 4}) {
            row(list, i, R.id.stickerimage).performClick();
            Intent view = next();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            // Files open through the app's content provider authority, not as file paths.
            assertEquals("com.gallemex.secretchat.provider", view.getData().getAuthority());
            assertEquals(types[i], view.getType());
        }

        row(list, 0, R.id.floatingActionButtonSave).performClick();
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Files.getContentUri("external_primary"), null, null, null, null)) {
            assertTrue(saved.moveToFirst());
            // Saved into Download under its own sub-folder, no longer pending, and holding
            // "e.pdf", the bytes written in open.
            assertEquals("Download/Secret Chat - WAMR Media", saved.getString(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
            assertEquals(0, saved.getInt(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
            assertEquals("e.pdf", new String(Files.readAllBytes(new File(saved.getString(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))).toPath())));
        }
        // a file gone before the tap is not saved, and not said to be
        new File(dir, "c.gif").delete();
        row(list, 2, R.id.floatingActionButtonSave).performClick();
        assertEquals("File not saved", ShadowToast.getTextOfLatestToast());
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Files.getContentUri("external_primary"), null, null, null, null)) {
            assertEquals(1, saved.getCount());
        }

        row(list, 1, R.id.floatingActionButtonShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose stream is again a provider URI.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.gallemex.secretchat.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        VoicePlayerView voice = (VoicePlayerView) row(list, 1, R.id.voicePlayerView);
        voice.playButton.performClick();
        assertEquals(View.VISIBLE, voice.pauseButton.getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(voice.mediaPlayer).getState());
        // dragged to 1 s and released, the time goes on from there
        voice.seekBarListener.onStartTrackingTouch(voice.seekBar);
        voice.seekBarListener.onProgressChanged(voice.seekBar, 1000, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        voice.seekBarListener.onStopTrackingTouch(voice.seekBar);
        // 1 s from the drag plus 1.5 s of play puts the position between 2 and 3 s of the 5 s
        // total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("00:00:02 / 00:00:05", voice.timeText.getText().toString());
        voice.pauseButton.performClick();
        assertEquals(View.VISIBLE, voice.playButton.getVisibility());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(voice.mediaPlayer).getState());
    }

    @Test
    public void menuOpensSettingsAndDeletesAll() throws Exception {
        open();
        shadowOf(activity).clickMenuItem(R.id.action_setting);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the confirm queued on the main looper before the folder and list are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, dir.list().length);
        // Looked up again after the delete; an empty adapter shows the list follows the emptied
        // folder.
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.contenedotfrag).getView();
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
