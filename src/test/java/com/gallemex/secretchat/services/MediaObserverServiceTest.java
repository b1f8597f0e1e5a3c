package com.gallemex.secretchat.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.DocumentsContract;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.fragments.DeletedMediaFragment;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.*;

import java.io.*;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MediaObserverServiceTest {
    Application app = RuntimeEnvironment.getApplication();
    ServiceController<MediaObserverService> service = Robolectric.buildService(MediaObserverService.class);

    static File put(File dir, String name) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), name.getBytes()).toFile();
    }

    int notificationsAfterStart() throws Exception {
        service.startCommand(0, 1).get().worker.submit(() -> { }).get();
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void copiesMediaAndRecoversWhatIsDeleted() throws Exception {
        File media = WhatsAppTreeProvider.register();
        // the grant MainActivity keeps from the folder picker
        app.getContentResolver().takePersistableUriPermission(WhatsAppTreeProvider.TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File image = put(new File(media, "WhatsApp Images"), "IMG-1.jpg");
        put(new File(media, "WhatsApp Images"), ".nomedia");
        File note = put(new File(media, "WhatsApp Voice Notes/202401"), "PTT-1.opus");
        File kept = new File(app.getFilesDir(), "Secret Chat");
        File cache = new File(kept, ".Cached Files");

        service.create();
        assertEquals(0, notificationsAfterStart());
        assertEquals("IMG-1.jpg", new String(Files.readAllBytes(new File(cache, "WhatsApp Images/IMG-1.jpg").toPath())));
        assertTrue(new File(cache, "WhatsApp Voice Notes/202401/PTT-1.opus").exists());
        assertFalse(new File(cache, "WhatsApp Images/.nomedia").exists());

        image.delete();
        assertEquals(1, notificationsAfterStart());
        assertTrue(new File(kept, "IMG-1.jpg").exists());
        assertFalse(new File(cache, "WhatsApp Images/IMG-1.jpg").exists());
        DeletedMediaFragment tab = (DeletedMediaFragment) MainActivityTest.select(MainActivityTest.launch(), 2);
        assertEquals(1, tab.getView().<RecyclerView>findViewById(R.id.recycler_view).getAdapter().getItemCount());

        // MainActivity cleared the notification; with "notiKey" off none is posted
        app.getSharedPreferences("hashmapshared", 0).edit().putBoolean("notiKey", false).commit();
        note.delete();
        assertEquals(0, notificationsAfterStart());
        assertTrue(new File(kept, "PTT-1.opus").exists());
        service.destroy();
    }

    /** The system's storage documents provider, over Robolectric's external storage, once access is persisted. */
    public static class WhatsAppTreeProvider extends ContentProvider {
        public static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia");

        public static File register() {
            Robolectric.setupContentProvider(WhatsAppTreeProvider.class, TREE.getAuthority());
            return file("primary:Android/media/com.whatsapp/WhatsApp/Media");
        }

        static File file(String docId) {
            return new File(Environment.getExternalStorageDirectory(), docId.substring(8));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if (getContext().getContentResolver().getPersistedUriPermissions().isEmpty()) return null;
            String id = DocumentsContract.getDocumentId(uri);
            boolean children = uri.getPath().endsWith("/children");
            File[] files = children ? file(id).listFiles() : new File[]{file(id)};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File f : files) {
                cursor.newRow().add("document_id", children ? id + "/" + f.getName() : id).add("_display_name", f.getName())
                        .add("mime_type", f.isDirectory() ? DocumentsContract.Document.MIME_TYPE_DIR : "image/jpeg")
                        .add("last_modified", f.lastModified());
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
