/*
 * Checks the fullscreen image viewer in four steps. It decodes the file named by the "uri" extra
 * into its image view. The download button saves a copy to the shared Downloads collection through
 * MediaStore, and does nothing once the source file is gone. A horizontal swipe finishes the
 * activity in one direction but not the other. Native graphics mode makes Bitmap encode and decode
 * real pixels, so a genuine PNG is written and read back.
 */
package com.gallemex.secretchat.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.gallemex.secretchat.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class FullscreenImageActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsDownloadsAndFlingsAway() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getFilesDir(), "p.png");
        // A 4x4 PNG in app storage serves as the picture; its plain file path, not a content URI,
        // goes in the extra.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, FullscreenImageActivity.class).putExtra("uri", picture.getPath());
        FullscreenImageActivity activity = Robolectric.buildActivity(FullscreenImageActivity.class, intent).setup().get();
        assertNotNull(((ImageView) activity.findViewById(R.id.fullimage)).getDrawable());

        activity.findViewById(R.id.floatingActionButton2).performClick();
        // "external_primary" names the primary external volume. The one saved row must sit under
        // "Download/Secret Chat - WAMR Media", be published (IS_PENDING 0) and have non-empty
        // bytes on disk.
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Files.getContentUri("external_primary"), null, null, null, null)) {
            assertTrue(saved.moveToFirst());
            assertEquals("Download/Secret Chat - WAMR Media", saved.getString(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)));
            assertEquals(0, saved.getInt(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.IS_PENDING)));
            assertTrue(new File(saved.getString(saved.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))).length() > 0);
        }
        // a picture removed meanwhile: nothing more is saved
        picture.delete();
        activity.findViewById(R.id.floatingActionButton2).performClick();
        try (Cursor saved = activity.getContentResolver().query(MediaStore.Files.getContentUri("external_primary"), null, null, null, null)) {
            // The count stays at 1: with the source deleted, the second click adds no row.
            assertEquals(1, saved.getCount());
        }

        // A 300 px swipe to the left keeps the activity open; the same swipe to the right finishes
        // it.
        fling(activity, -300);
        assertFalse(activity.isFinishing());
        fling(activity, 300);
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends down, move and up at y=300 over 40 ms with a midpoint move; for dx 300 the x values
     * are 300, 450 and 600.
     */
    void fling(Activity activity, float dx) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
    }
}
