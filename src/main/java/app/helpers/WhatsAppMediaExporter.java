/*
 * Finds one media file by name under a fixed storage-access tree, copies its bytes to a target
 * Uri, and posts a notification that opens a given Intent. The copy walks the tree root's
 * children, newest first. A child directory named type is searched directly for mediaFile. A child
 * named status is searched one level deeper, in its subdirectory named type, and there only .opus
 * files qualify. Any exception in the walk is logged and swallowed, so the caller cannot tell a
 * copy from no match.
 */
package app.helpers;

import static android.provider.DocumentsContract.buildChildDocumentsUriUsingTree;
import static android.provider.DocumentsContract.buildDocumentUriUsingTree;
import static android.provider.DocumentsContract.getTreeDocumentId;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.documentfile.provider.DocumentFile;

import com.gallemex.secretchat.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public class WhatsAppMediaExporter {

    /**
     * uri is the destination and is reopened for writing on each match, so any later match is
     * written to it again. mediaFile is compared with the bare file name. type and status are
     * folder display names.
     */
    public void copyMediaFromWhatsApp(Uri uri, String mediaFile, Context context, String type, String status) {

        try {
            // Reading children through this tree needs a permission grant on it; without one the
            // queries below throw, and the outer catch only logs the error.
            DocumentFile f = DocumentFile.fromTreeUri(context, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));
            // Lists the root's direct children with id, name, MIME type and modified time, newest
            // first; the rows are read by index 0 to 2.
            try (Cursor c = context.getContentResolver().query(buildChildDocumentsUriUsingTree(f.getUri(), getTreeDocumentId(f.getUri())), new String[]{
                    Document.COLUMN_DOCUMENT_ID,
                    Document.COLUMN_DISPLAY_NAME,
                    Document.COLUMN_MIME_TYPE,
                    Document.COLUMN_LAST_MODIFIED
            }, null, null, Document.COLUMN_LAST_MODIFIED + " desc")) {

                while (c.moveToNext()) {

                    String document_id = c.getString(0);
                    String display_name = c.getString(1); //actual file name (ex: WhatsApp Images)
                    String mime_type = c.getString(2);
                    // mediaUri comes from the root document id plus the child's display name, not
                    // from document_id; the nested paths below are built from it.
                    Uri mediaUri = buildDocumentUriUsingTree(f.getUri(), getTreeDocumentId(f.getUri()) + "/" + display_name);

                    //Checking if its a valid folder
                    if (mime_type.contains("/directory")) {

                        // type is tested before status, so when both name the same folder only
                        // this branch runs.
                        if (display_name.equals(type)) {
                            // The outer builder call serves only as the source of the tree id,
                            // which it still carries, so document_id selects the matched folder
                            // whose children are listed.
                            try (Cursor typeFiles = context.getContentResolver().query(buildChildDocumentsUriUsingTree(buildChildDocumentsUriUsingTree(f.getUri(), getTreeDocumentId(f.getUri())), document_id), new String[]{
                                    Document.COLUMN_DOCUMENT_ID,
                                    Document.COLUMN_DISPLAY_NAME,
                                    Document.COLUMN_MIME_TYPE,
                                    Document.COLUMN_LAST_MODIFIED
                            }, null, null, Document.COLUMN_LAST_MODIFIED + " desc")) {
                                while (typeFiles.moveToNext()) {
                                    String fileName = typeFiles.getString(1);
                                    // Skips the .nomedia marker, and any other name that contains
                                    // that text.
                                    if (fileName.contains(".nomedia"))
                                        continue;

                                    // The candidate's document id is built as a path string, root
                                    // id / folder / name. For folder "Images" and name "a.jpg",
                                    // the decoded Uri path ends in Images/a.jpg, so its last
                                    // segment is a.jpg.
                                    Uri fileUri = buildDocumentUriUsingTree(mediaUri, getTreeDocumentId(mediaUri) + "/" + display_name + "/" + fileName);
                                    // File.getName reduces the decoded path to its last segment,
                                    // so mediaFile must be a plain name without folders.
                                    if (new File(fileUri.getPath()).getName().equals(mediaFile)) {
                                        try (InputStream in = context.getContentResolver().openInputStream(fileUri);
                                             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                                            // Transfer bytes from in to out
                                            byte[] buf = new byte[1024];
                                            int len;
                                            while ((len = in.read(buf)) > 0) {
                                                out.write(buf, 0, len);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else if (Objects.equals(display_name, status)) {
                            // Objects.equals lets a null status pass without throwing; it then
                            // matches no non-null folder name.
                            try (Cursor statusFiles = context.getContentResolver().query(buildChildDocumentsUriUsingTree(buildChildDocumentsUriUsingTree(f.getUri(), getTreeDocumentId(f.getUri())), document_id), new String[]{
                                    Document.COLUMN_DOCUMENT_ID,
                                    Document.COLUMN_DISPLAY_NAME,
                                    Document.COLUMN_MIME_TYPE,
                                    Document.COLUMN_LAST_MODIFIED
                            }, null, null, Document.COLUMN_LAST_MODIFIED + " desc")) {
                                while (statusFiles.moveToNext()) {
                                    String subfolderId = statusFiles.getString(0);
                                    String subfolderName = statusFiles.getString(1);
                                    String subfolderMime = statusFiles.getString(2);
                                    if (subfolderName.contains(".nomedia"))
                                        continue;

                                    // Inside the status folder only a subdirectory named type is
                                    // opened; files lying directly under status are ignored.
                                    if (subfolderMime.contains("/directory") && subfolderName.equals(type)) {
                                        // mediaUri serves here only as the source of the tree id,
                                        // so subfolderId chooses which folder's children are
                                        // listed.
                                        try (Cursor subfolderFiles = context.getContentResolver().query(buildChildDocumentsUriUsingTree(mediaUri, subfolderId), new String[]{
                                                Document.COLUMN_DOCUMENT_ID,
                                                Document.COLUMN_DISPLAY_NAME,
                                                Document.COLUMN_MIME_TYPE,
                                                Document.COLUMN_LAST_MODIFIED
                                        }, null, null, Document.COLUMN_LAST_MODIFIED + " desc")) {
                                            while (subfolderFiles.moveToNext()) {
                                                String fileName = subfolderFiles.getString(1);
                                                if (subfolderName.contains(".nomedia"))
                                                    continue;

                                                // This path adds the status level: root id / status
                                                // folder / type folder / file name.
                                                Uri fileUri = buildDocumentUriUsingTree(mediaUri, getTreeDocumentId(mediaUri) + "/" + display_name + "/" + subfolderName + "/" + fileName);

                                                // The suffix is checked on the whole Uri string;
                                                // images or videos under status never reach the name
                                                // comparison.
                                                if (fileUri.toString().endsWith(".opus")) //Checking if is a voice note found in status
                                                {
                                                    if (new File(fileUri.getPath()).getName().equals(mediaFile)) //Checking if the filenames are same
                                                    {
                                                        //Copy the file to the target uri
                                                        try (InputStream in = context.getContentResolver().openInputStream(fileUri);
                                                             OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                                                            // Transfer bytes from in to out
                                                            byte[] buf = new byte[1024];
                                                            int len;
                                                            while ((len = in.read(buf)) > 0) {
                                                                out.write(buf, 0, len);
                                                            }
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Also catches a null cursor or tree handle; nothing is returned or rethrown, so
            // failures leave the target untouched and the caller uninformed.
            Log.e("Exception error", e.toString());
        }

    }

    /**
     * reqCode becomes the notification id, so posting again with the same code replaces the
     * earlier notification. The PendingIntent always uses request code 0.
     */
    public void showNotification(Context context, String title, String message, Intent intent, int reqCode) {
        // From API 31 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added there.
        // FLAG_UPDATE_CURRENT makes a matching earlier PendingIntent take the new intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        // This channel id must equal channelId below, or the notification would post to a channel
        // that was never created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel_name");
        builder.setSmallIcon(R.drawable.ic_delete);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one whose id already exists makes no second
        // channel, so repeating it on every call is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_name";
            String channelName = "Secret Chat - WAMR";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
        }
        manager.notify(reqCode, builder.build());
    }

}
