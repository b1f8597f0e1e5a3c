/*
 * Shows voice recording files in a RecyclerView, one row per File, with a voice player given the
 * file's absolute path. The delete button gets a DeleteFileListener and the share button an
 * ExportMediaListener; both receive this adapter and the file, and the delete one also the bound
 * position. The files list and activity are public so those listeners can reach them. copyVoice
 * writes a copy of a file to a given target, broadcasts a media scan and shows a toast.
 */
package app.chat.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.VoicePlayerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class VoiceAdapter extends RecyclerView.Adapter {

    public ArrayList<File> files;
    public Activity activity;


    public static class VoiceItemHolder extends RecyclerView.ViewHolder {


        public VoicePlayerView voicePlayer;
        public TextView deleteButton;
        public TextView shareButton;

        /**
         * Share is found by share_pic2 and delete by delete_picture; both ids must exist in
         * audio_item_view or the fields stay null.
         */
        public VoiceItemHolder(View view) {
            super(view);
            voicePlayer = view.findViewById(R.id.voicePlayerView);
            deleteButton = view.findViewById(R.id.delete_picture);
            shareButton = view.findViewById(R.id.share_pic2);
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int pos) {
        VoiceItemHolder holder = (VoiceItemHolder) viewHolder;

        final File file = files.get(pos);
        holder.voicePlayer.setAudio(file.getAbsolutePath());

        // pos is fixed at this bind, not a live position.
        holder.deleteButton.setOnClickListener(new DeleteFileListener(this, file, pos));
        holder.shareButton.setOnClickListener(new ExportMediaListener(this, file));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_item_view, parent, false);
        return new VoiceItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public VoiceAdapter(ArrayList<File> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    /**
     * Same steps as PictureAdapter.copyImage: missing folders and an empty target are created,
     * bytes are copied over channels, a scan is broadcast, and any IOException reaches the caller.
     */
    public void copyVoice(File fileFrom, File fileTo, Activity activity) throws IOException {
        if(!fileTo.getParentFile().exists())
            fileTo.getParentFile().mkdirs();

        if (!fileTo.exists()) {
            fileTo.createNewFile();
        }

        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(String.valueOf(fileFrom)).getChannel();
            dst = new FileOutputStream(fileTo).getChannel();
            dst.transferFrom(src, 0, src.size());

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(fileTo);
            mediaScanIntent.setData(contentUri);
            activity.sendBroadcast(mediaScanIntent);

            Toast.makeText(activity, "Voice saved", Toast.LENGTH_SHORT).show();
        } finally {
            // Each channel is closed only if it was opened, so a failure opening the output still
            // closes the input.
            if (src != null) src.close();
            if (dst != null) dst.close();
        }
    }

}
