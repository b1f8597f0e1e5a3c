/*
 * Shows picture files in a RecyclerView, one row per File with a Glide thumbnail and three click
 * handlers: the thumbnail opens FullscreenOpenListener, delete goes to DeleteMediaListener and
 * save to SaveImageListener. Those listeners read this adapter's public files list and activity,
 * and the save listener calls copyImage to write the copy.
 */
package app.chat.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter {

    /**
     * Public and mutable because DeleteMediaListener removes entries from it directly; positions
     * bound into rows index this list.
     */
    public ArrayList<File> files;
    public Activity activity;

    public static class PictureItemHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public TextView deleteButton;
        public TextView saveButton;

        public PictureItemHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.pictures_thumbnail);
            deleteButton = view.findViewById(R.id.delete_picture);
            saveButton = view.findViewById(R.id.save_picture);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        PictureItemHolder holder = (PictureItemHolder) viewHolder;

        final File file = files.get(pos);
        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        // The absolute path is handed to Glide as a string, and DiskCacheStrategy.ALL keeps both
        // original and resized data on disk for later binds.
        Glide.with(activity).load(file.getAbsolutePath()).apply(options).into(holder.picture);

        // New listeners are set on each bind, replacing those a recycled row held for the file it
        // showed before.
        holder.picture.setOnClickListener(new FullscreenOpenListener(this, file, holder));

        // The delete listener keeps pos as it was at this bind, not a live position.
        holder.deleteButton.setOnClickListener(new DeleteMediaListener(this, file, pos));
        holder.saveButton.setOnClickListener(new SaveImageListener(this, file));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pictures_item_view, parent, false);
        return new PictureItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public PictureAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    /**
     * Creates missing parent folders and an empty target, copies the bytes over channels,
     * broadcasts a media scan of the target and shows a toast; any IOException, such as one from
     * createNewFile or opening a stream, reaches the caller.
     */
    public void copyImage(File fileFrom, File fileTo, Activity activity) throws IOException {
        if(!fileTo.getParentFile().exists())
            fileTo.getParentFile().mkdirs();

        if (!fileTo.exists()) {
            fileTo.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            // String.valueOf gives the File's path, so the stream opens the same path as fileFrom.
            src = new FileInputStream(String.valueOf(fileFrom)).getChannel();
            dst = new FileOutputStream(fileTo).getChannel();
            dst.transferFrom(src, 0, src.size());

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(fileTo);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);

            Toast.makeText(activity, "Image saved", Toast.LENGTH_SHORT).show();
        } finally {
            // Each channel is closed only if it was opened; if the input opened and the output
            // failed, only the input is closed.
            if (src != null) src.close();
            if (dst != null) dst.close();
        }
    }

}
