package app.chat.actions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

/**
 * Copies the voice note, under its own name, to a folder on external storage. Before Android 13,
 * if either storage permission check is denied, the tap does nothing.
 */
public class ExportMediaListener implements View.OnClickListener {

    public final VoiceAdapter adapter;
    public final File file;

    public ExportMediaListener(VoiceAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(adapter.activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(adapter.activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            // copyVoice creates the folder when it is missing.
            File externalFile = new File(Environment.getExternalStorageDirectory() + "/Secret Chat Voice Notes/" + file.getName());
            try {
                adapter.copyVoice(file, externalFile, adapter.activity);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(adapter.activity, "Voice not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
