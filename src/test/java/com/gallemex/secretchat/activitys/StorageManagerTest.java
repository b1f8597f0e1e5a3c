package com.gallemex.secretchat.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.VoicePlayerView;
import com.google.android.material.tabs.TabLayout;

import app.chat.actions.PictureAdapter;
import app.chat.actions.VoiceAdapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    File root = Environment.getExternalStorageDirectory();
    StorageManager activity;

    File put(String path) throws Exception {
        File f = new File(root, "Android/media/com.whatsapp/WhatsApp/Media/" + path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return f;
    }

    RecyclerView list() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity.findViewById(R.id.storage_list);
    }

    View row(int pos, int id) {
        return list().findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    void start(String... files) throws Exception {
        for (String f : files) put(f);
        activity = Robolectric.buildActivity(StorageManager.class).setup().get();
    }

    @Test
    public void imagesTab() throws Exception {
        start("WhatsApp Images/a.jpg", "WhatsApp Images/b.jpg", "WhatsApp Images/.nomedia");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Audio", tabs.getTabAt(2).getText());
        PictureAdapter pictures = (PictureAdapter) list().getAdapter();
        assertEquals(2, pictures.getItemCount());
        File first = pictures.files.get(0), second = pictures.files.get(1);

        // save: from Android 13 on a copy and a media scan with no storage permission
        File saved = new File(root, "GB Chat Images");
        row(0, R.id.save_picture).performClick();
        assertEquals(first.length(), saved.listFiles()[0].length());
        assertTrue(saved.listFiles()[0].getName().matches("[0-9_-]+\\.png"));
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());

        row(0, R.id.pictures_thumbnail).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), open.getStringExtra("uri"));

        row(0, R.id.delete_picture).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, pictures.getItemCount());
    }

    @Test
    public void stickersAndAudioTabs() throws Exception {
        File sticker = put("WhatsApp Stickers/s.webp");
        start("WhatsApp Voice Notes/202401/PTT-1.opus", "WhatsApp Voice Notes/202402/PTT-2.opus");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        assertEquals(sticker, ((PictureAdapter) list().getAdapter()).files.get(0));

        tabs.getTabAt(2).select();
        VoiceAdapter notes = (VoiceAdapter) list().getAdapter();
        assertEquals(2, list().getChildCount());
        File first = notes.files.get(0), second = notes.files.get(1);
        VoicePlayerView player = (VoicePlayerView) row(0, R.id.voicePlayerView);
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        row(1, R.id.share_pic2).performClick();
        assertTrue(new File(root, "Secret Chat Voice Notes/" + second.getName()).exists());
        row(0, R.id.delete_picture).performClick();
        assertFalse(first.exists());
        assertEquals(1, list().getChildCount());

        // an empty folder says so
        sticker.delete();
        tabs.getTabAt(1).select();
        list();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }
}
