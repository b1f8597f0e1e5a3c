package app.chat.actions;

import android.view.View;

import java.io.File;

/**
 * Deletes the voice file, removes its row at the position captured at bind time, then redraws
 * every row.
 */
public class DeleteFileListener implements View.OnClickListener {

    public final VoiceAdapter adapter;
    public final File file;
    public final int position;

    public DeleteFileListener(VoiceAdapter adapter, File file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        file.delete();
        adapter.files.remove(position);
        adapter.notifyDataSetChanged();
    }
}
