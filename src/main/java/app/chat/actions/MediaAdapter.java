/*
 * Shows a mixed list of media message records in a RecyclerView, picking one of five row layouts
 * from the ending of each record's time string, which the code uses as the file's path.
 * getItemViewType picks the type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder loads a preview, shows the record's message as the name and wires open, save
 * and share buttons. Every save action ends in saveMedia, which checks storage permissions below
 * API 33 before copyToDownloads writes a time-stamped copy under Download. Every share action ends
 * in shareMedia, and the open and share actions hand other apps a FileProvider content URI with
 * read permission granted.
 */
package app.chat.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallemex.secretchat.R;
import com.gallemex.secretchat.VoicePlayerView;

import app.model.MessageRecord;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Records are read by adapter position; the constructor keeps the caller's list itself, so any
     * change the owner makes must be followed by a notify call on this adapter before the next
     * bind.
     */
    public final ArrayList<MessageRecord> mediaItems;
    /**
     * Serves as the Glide scope, the context for FileProvider URIs and toasts, the starter of view
     * and share intents, and the target of the permission request in saveMedia.
     */
    public final Activity activity;

    /**
     * Row holder for type 2; the image, gif, video and file holders all look up the same four view
     * ids, so each layout they inflate must contain them or the fields stay null.
     */
    public static class ImageMediaHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameView;
        public FloatingActionButton saveButton;
        public FloatingActionButton shareButton;

        public ImageMediaHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.stickerimage);
            nameView = view.findViewById(R.id.name);
            saveButton = view.findViewById(R.id.floatingActionButtonSave);
            shareButton = view.findViewById(R.id.floatingActionButtonShare);
        }
    }

    /**
     * Row holder for type 1, with a voice player where the other holders have a thumbnail.
     */
    public static class VoiceMediaHolder extends RecyclerView.ViewHolder {

        public VoicePlayerView voicePlayer;
        public TextView nameView;
        public FloatingActionButton saveButton;
        public FloatingActionButton shareButton;

        public VoiceMediaHolder(View view) {
            super(view);
            voicePlayer = view.findViewById(R.id.voicePlayerView);
            nameView = view.findViewById(R.id.name);
            saveButton = view.findViewById(R.id.floatingActionButtonSave);
            shareButton = view.findViewById(R.id.floatingActionButtonShare);
        }
    }

    public static class GifMediaHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameView;
        public FloatingActionButton saveButton;
        public FloatingActionButton shareButton;

        public GifMediaHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.stickerimage);
            nameView = view.findViewById(R.id.name);
            saveButton = view.findViewById(R.id.floatingActionButtonSave);
            shareButton = view.findViewById(R.id.floatingActionButtonShare);
        }
    }
    public static class VideoMediaHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameView;
        public FloatingActionButton saveButton;
        public FloatingActionButton shareButton;

        public VideoMediaHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.stickerimage);
            nameView = view.findViewById(R.id.name);
            saveButton = view.findViewById(R.id.floatingActionButtonSave);
            shareButton = view.findViewById(R.id.floatingActionButtonShare);
        }
    }

    /**
     * Row holder for type 5, the fallback; its thumbnail only gets a click listener, no image is
     * loaded into it.
     */
    public static class FileMediaHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView nameView;
        public FloatingActionButton saveButton;
        public FloatingActionButton shareButton;

        public FileMediaHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.stickerimage);
            nameView = view.findViewById(R.id.name);
            saveButton = view.findViewById(R.id.floatingActionButtonSave);
            shareButton = view.findViewById(R.id.floatingActionButtonShare);
        }
    }

    /**
     * The type comes from the path's ending, tested in order with case-sensitive endsWith, with 5
     * as the fallback; "a/clip.mp4" gives 3, while "a/photo.JPG" matches nothing and gives 5, so
     * it is shown as a plain file.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 5;
        if(mediaItems.get(position).time.endsWith(".jpg"))
            type = 2;
        else if (mediaItems.get(position).time.endsWith(".opus"))
            type = 1;
        else if (mediaItems.get((position)).time.endsWith(".mp4"))
            type = 3;
        else if (mediaItems.get((position)).time.endsWith(".gif"))
            type = 4;

        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final MessageRecord messageRecord = mediaItems.get(position);

        // RecyclerView binds each position to a holder created for the type getItemViewType
        // returned there, so recomputing the type here picks the branch whose cast matches the
        // holder class.
        if (getItemViewType(position) == 2) {
            // Glide is given the path string; the memory cache stays on and DiskCacheStrategy.ALL
            // caches both the original and the resized data on disk.
            RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(activity).load(messageRecord.time).apply(options).into(((ImageMediaHolder) viewHolder).thumbnail);
            ((ImageMediaHolder) viewHolder).thumbnail.setOnClickListener(v -> openImage(messageRecord, v));
            ((ImageMediaHolder) viewHolder).nameView.setText(messageRecord.message);
            ((ImageMediaHolder) viewHolder).saveButton.setOnClickListener(v -> saveImage(messageRecord, v));
            ((ImageMediaHolder) viewHolder).shareButton.setOnClickListener(v -> shareImage(messageRecord, v));
        } else if (getItemViewType(position) == 1) {
            ((VoiceMediaHolder) viewHolder).voicePlayer.setAudio(messageRecord.time);
            ((VoiceMediaHolder) viewHolder).nameView.setText(messageRecord.message);
            ((VoiceMediaHolder) viewHolder).saveButton.setOnClickListener(v -> saveVoice(messageRecord, v));
            ((VoiceMediaHolder) viewHolder).shareButton.setOnClickListener(v -> shareVoice(messageRecord, v));
        } else if (getItemViewType(position) == 3) {
            RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
            // For a video path Glide decodes a frame from the file to use as the thumbnail.
            Glide.with(activity).load(messageRecord.time).apply(options).into(((VideoMediaHolder) viewHolder).thumbnail);
            ((VideoMediaHolder) viewHolder).nameView.setText(messageRecord.message);
            ((VideoMediaHolder) viewHolder).thumbnail.setOnClickListener(view -> openVideo(messageRecord, view));
            ((VideoMediaHolder) viewHolder).saveButton.setOnClickListener(v -> saveVideo(messageRecord, v));
            ((VideoMediaHolder) viewHolder).shareButton.setOnClickListener(v -> shareVideo(messageRecord, v));
        } else if (getItemViewType(position) == 4) {
            RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestManager requestManager = Glide.with(activity);
            // asGif makes Glide decode into a GifDrawable, so the thumbnail animates rather than
            // showing one frame.
            RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif();
            requestBuilder = requestBuilder.load(messageRecord.time);
            requestBuilder.apply(options).into(((GifMediaHolder) viewHolder).thumbnail);
            ((GifMediaHolder) viewHolder).nameView.setText(messageRecord.message);
            ((GifMediaHolder) viewHolder).thumbnail.setOnClickListener(view -> openGif(messageRecord, view));
            ((GifMediaHolder) viewHolder).saveButton.setOnClickListener(v -> saveGif(messageRecord, v));
            ((GifMediaHolder) viewHolder).shareButton.setOnClickListener(v -> shareGif(messageRecord, v));
        } else if (getItemViewType(position) == 5) {
            ((FileMediaHolder) viewHolder).nameView.setText(messageRecord.message);
            ((FileMediaHolder) viewHolder).thumbnail.setOnClickListener(view -> openFile(messageRecord, view));
            ((FileMediaHolder) viewHolder).saveButton.setOnClickListener(v -> saveFile(messageRecord, v));
            ((FileMediaHolder) viewHolder).shareButton.setOnClickListener(v -> shareFile(messageRecord, v));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside 1 to 5, which getItemViewType does not return.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Each type number maps to one layout and holder class; these numbers must stay in step
        // with getItemViewType and the branches of onBindViewHolder.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voice_deleted, parent, false);
                viewHolder = new VoiceMediaHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_deleted, parent, false);
                viewHolder = new ImageMediaHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_deleted, parent, false);
                viewHolder = new VideoMediaHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif_deleted, parent, false);
                viewHolder = new GifMediaHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_deleted, parent, false);
                viewHolder = new FileMediaHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    public MediaAdapter(ArrayList<MessageRecord> mediaItems, Activity activity) {
        this.mediaItems = mediaItems;
        this.activity = activity;
    }

    /**
     * Each per-kind save and share helper builds a File from the record's time string and
     * delegates; a checked IOException is rethrown unchecked, so it propagates out of the click
     * listener.
     */
    public void saveVoice(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            saveMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void shareVoice(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            shareMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void openImage(MessageRecord messageRecord, View view) {
        File file = new File(messageRecord.time);
        // getUriForFile maps the path to a content URI under this authority and throws
        // IllegalArgumentException when the file lies outside the provider's configured paths.
        Uri contentUri = FileProvider.getUriForFile(activity,"com.gallemex.secretchat.provider", file);
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setDataAndType(contentUri, "image/*");
        // The grant lets the viewer read the content URI without holding any storage permission of
        // its own.
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(myIntent);
    }

    public void saveImage(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            saveMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void shareImage(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            shareMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void openVideo(MessageRecord messageRecord, View view) {
        File file = new File(messageRecord.time);
        Uri contentUri = FileProvider.getUriForFile(activity,"com.gallemex.secretchat.provider", file);
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setDataAndType(contentUri, "video/*");
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(myIntent);
    }
    public void saveVideo(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            saveMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    public void shareVideo(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            shareMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**Opens the gif with a video viewer*/
    public void openGif(MessageRecord messageRecord, View view) {
        File file = new File(messageRecord.time);
        Uri contentUri = FileProvider.getUriForFile(activity,"com.gallemex.secretchat.provider", file);
        Intent myIntent = new Intent();
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setDataAndType(contentUri, "video/*");
        myIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(myIntent);
    }

    public void saveGif(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            saveMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void shareGif(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            shareMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void openFile(MessageRecord messageRecord, View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(messageRecord.time);
        Uri uri = FileProvider.getUriForFile(activity,"com.gallemex.secretchat.provider", file);
        // The MIME type is guessed from the record's message, the shown name, not from the stored
        // path; "notes.txt" gives "text/plain", and an unknown ending gives null, leaving the
        // intent without a type.
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(messageRecord.message));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The URI also goes into EXTRA_STREAM for handlers that read the stream extra; a view
        // handler reads the data URI set above.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(intent);
    }

    public void saveFile(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            saveMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void shareFile(MessageRecord messageRecord, View view) {
        File mediaFile = new File(messageRecord.time);
        try {
            shareMedia(mediaFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public final void shareMedia(File file) throws IOException {
        Intent intent = new Intent(Intent.ACTION_SEND);
        Uri contentUri = FileProvider.getUriForFile(activity,"com.gallemex.secretchat.provider", file);
        // The type is guessed from the stored file's own name, for example "x.jpg" gives
        // "image/jpeg".
        intent.setDataAndType(contentUri, URLConnection.guessContentTypeFromName(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);

        try {
            Toast.makeText(activity, "Sharing file", Toast.LENGTH_SHORT).show();
            // The chooser lists apps that accept ACTION_SEND for this type; the toast appears
            // before it opens.
            activity.startActivity(Intent.createChooser(intent, "Share media"));
        } catch (ActivityNotFoundException ex) {
            // Caught so a device with no matching app gets a message instead of an uncaught
            // exception.
            Toast.makeText(activity, "Make sure that WhatsApp is installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 33, if either check is denied, both permission names and code 777 go to
     * ActivityCompat.requestPermissions and nothing is copied on this tap.
     */
    public final void saveMedia(File file) throws IOException {
        // From Android 13 on the storage permissions are not needed for the download collection
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) && (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED)) {
            // && binds tighter than ||, so this runs on API 33+ or when neither check is denied.
            copyToDownloads(file, activity);
        } else {
            // Both storage permissions are asked for together; the user's answer goes to the
            // activity's onRequestPermissionsResult with request code 777.
            final ArrayList<String> permissions = new ArrayList<String>();
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The array is sized from the list, 2 entries here, so toArray fills it in place.
            final String[] permArray = new String[permissions.size()];
            permissions.toArray(permArray);
            androidx.core.app.ActivityCompat.requestPermissions(activity, permArray, 777);
        }
    }

    /**
     * RELATIVE_PATH, IS_PENDING and VOLUME_EXTERNAL_PRIMARY are API 29+; below that the file is
     * copied into the folder itself. Inserts a hidden row, streams the bytes in, then makes the
     * row visible, or drops it when the copy fails.
     */
    public void copyToDownloads(File src, Context ctx){

        Date date = new Date() ;
        // hh is the 12-hour clock and the pattern has no AM/PM field, so 01:05:09 and 13:05:09
        // format the same.
        CharSequence time = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before API 29 the copy goes into the shared Download folder itself and is scanned
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Secret Chat - WAMR Media/" + time + "_" + src.getName());
            // mkdirs creates the subfolder on first save; its result is not checked, and if the
            // folder is missing the FileOutputStream below throws and the failure toast runs.
            saved.getParentFile().mkdirs();
            // try-with-resources closes both channels, also when opening the second one or
            // transferFrom throws.
            try (FileChannel in = new FileInputStream(src).getChannel(); FileChannel out = new FileOutputStream(saved).getChannel()) {
                // Copies from position 0 for the source's size as measured here.
                out.transferFrom(in, 0, in.size());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(ctx, "File not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
            Toast.makeText(ctx, "File Saved", Toast.LENGTH_SHORT).show();
            return;
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, "Download/Secret Chat - WAMR Media");
        values.put(MediaStore.Files.FileColumns.TITLE, src.getName());
        // The time is prefixed so repeated saves of one file get different display names.
        values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, time + "_" + src.getName());
        // guessContentTypeFromName returns null for an unknown ending, and the column is then
        // written as null.
        values.put(MediaStore.Files.FileColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(src.getName()));
        // DATE_ADDED is in seconds while DATE_TAKEN is in milliseconds, hence the division only
        // here; 5,432 ms becomes 5 s.
        values.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Files.FileColumns.DATE_TAKEN, System.currentTimeMillis());
        // The row starts pending so other apps cannot open the file while its bytes are still
        // being written.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // The returned URI names the new row; the stream below writes to it, and the later update
        // or delete act on it.
        Uri savedUri = ctx.getContentResolver().
                insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);

        // toURI resolves src to an absolute file URI, so correctedSrc names the same file by its
        // absolute path.
        File correctedSrc = new File(src.toURI());
        // The three resources close in reverse order, input then output stream then descriptor,
        // before the catch block or the update below runs.
        try (ParcelFileDescriptor pfd = ctx.getContentResolver().
                    openFileDescriptor(savedUri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream in = new FileInputStream(correctedSrc)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream and, with a non-empty buffer, never 0, so "> 0"
            // stops the loop only at the end.
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            // Catching Exception covers runtime failures from the resolver or streams as well as
            // IOException.
            e.printStackTrace();
            // The hidden row is dropped, so no empty or partial file is shown as saved
            ctx.getContentResolver().delete(savedUri, null, null);
            Toast.makeText(ctx, "File not saved", Toast.LENGTH_SHORT).show();
            return;
        }

        // Clearing reuses the same ContentValues so the update writes only IS_PENDING and leaves
        // the inserted columns as they were.
        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        // With IS_PENDING set to 0 the row is published, and only from here on do other apps see
        // the file.
        ctx.getContentResolver().update(savedUri, values, null, null);

        Toast.makeText(ctx, "File Saved", Toast.LENGTH_SHORT).show();
    }
}
