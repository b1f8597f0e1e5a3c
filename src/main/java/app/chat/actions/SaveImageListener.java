/*
 * Click handler for a picture row's save button, created by PictureAdapter on each bind; it builds
 * a target path and leaves the copy, scan broadcast and success toast to PictureAdapter.copyImage,
 * showing its own toast only when that throws.
 */
package app.chat.actions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Copies the picture to an external storage folder, named from the current time. Before Android
 * 13, if either permission check is denied, the tap does nothing.
 */
public class SaveImageListener implements View.OnClickListener {

    public final PictureAdapter adapter;
    public final File file;


    public SaveImageListener(PictureAdapter adapter, File file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        // The && short-circuits, so from API 33 on neither permission is checked.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ((ContextCompat.checkSelfPermission(adapter.activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) || (ContextCompat.checkSelfPermission(adapter.activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED))) {
        } else {
            Date date = new Date() ;
            CharSequence name = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date);
            // The folder sits under the external storage root, and the stamp's hh is the 12-hour
            // clock with no AM/PM field, so saves at 01:05:09 and 13:05:09 get the same name.
            File externalFile = new File(Environment.getExternalStorageDirectory().toString() + "/GB Chat Images/" + name + ".png");

            try {
                adapter.copyImage(file, externalFile, adapter.activity);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(adapter.activity, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
