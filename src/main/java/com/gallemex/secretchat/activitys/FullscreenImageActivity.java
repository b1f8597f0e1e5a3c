package com.gallemex.secretchat.activitys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gallemex.secretchat.R;

import app.chat.fragments.PermissionSheet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the image file named by the "uri" extra and can save a copy into the shared Download
 * folder. A fling right or down closes the screen.
 */
public class FullscreenImageActivity extends AppCompatActivity {
    public PermissionSheet permissionRequester;

    /**
     * The uri argument is a file path, decoded with decodeFile. Below API 30, if either storage
     * permission is missing, it requests them and returns without saving, so the user must tap
     * again.
     */
    public void saveImage(String uri, View view) {
        // API 30 and above: no storage permission is requested
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            Date date = new Date();
            CharSequence name = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date);
            try {
                // This is the app-specific external directory, which needs no storage permission.
                // The file is only a temporary copy and is removed by saveToMediaStore.
                File pictureFileDir = new File(getExternalFilesDir(null), File.separator + "Media" + File.separator + "Image/");

                if (!pictureFileDir.exists()) {
                    pictureFileDir.mkdirs();

                }

                Bitmap finalBitmap = BitmapFactory.decodeFile(uri);
                if (finalBitmap == null) {
                    throw new IOException("Cant able to decode image");
                }
                // The name is the time to the second, so two saves in the same second reuse one
                // name and overwrite the file.
                String photoFile = name + ".png";
                File file = new File(pictureFileDir, photoFile);

                if (!file.exists()) {

                    if (!file.createNewFile()) {
                        throw new IOException("Cant able to create file");
                    }
                }
                java.io.OutputStream out = new FileOutputStream(file);
                // store a new image
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                Toast.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
                saveToMediaStore(file, this);
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        } else {
            // below API 30 the storage permissions are asked for first

            if (ContextCompat.checkSelfPermission(FullscreenImageActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(FullscreenImageActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ArrayList<String> permissionsNeeded = new ArrayList<>();
                ArrayList<String> permissionsList = new ArrayList<>();
                permissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                for (String perm : permissionsList) {
                    if (ContextCompat.checkSelfPermission(FullscreenImageActivity.this, perm) != PackageManager.PERMISSION_GRANTED) {
                        permissionsNeeded.add(perm);
                    }
                }

                String[] permissionsArray = new String[permissionsNeeded.size()];
                permissionsNeeded.toArray(permissionsArray);
                // Request code 666 must match the case in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(FullscreenImageActivity.this, permissionsArray, 666);
            } else {
                Date date = new Date();
                CharSequence name = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date);
                try {
                    File pictureFileDir = new File(getExternalFilesDir(null), File.separator + "Media" + File.separator + "Image/");

                    if (!pictureFileDir.exists()) {
                        pictureFileDir.mkdirs();

                    }

                    Bitmap finalBitmap = BitmapFactory.decodeFile(uri);
                    if (finalBitmap == null) {
                        throw new IOException("Cant able to decode image");
                    }
                    String photoFile = name + ".png";
                    File file = new File(pictureFileDir, photoFile);

                    if (!file.exists()) {

                        if (!file.createNewFile()) {
                            throw new IOException("Cant able to create file");
                        }
                    }

                    java.io.OutputStream out = new FileOutputStream(file);

                    // store a new image
                    finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();

                    Toast.makeText(this, "Saved to gallery", Toast.LENGTH_SHORT).show();
                    saveToMediaStore(file, this);

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 666: {
                int i = 0;
                for (int lenpermission = permissions.length; i < lenpermission; i++) {
                    String permission = permissions[i];
                    // A denial with no rationale to show means the system dialog will not
                    // reappear, so PermissionSheet is shown instead.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(permission)) {
                        permissionRequester = new PermissionSheet();
                        if (!permissionRequester.isAdded()) {
                            permissionRequester.show(getSupportFragmentManager(), permissionRequester.getTag());
                        }
                        // one sheet covers both permissions
                        break;
                    }
                }
            }
        }

    }

    // Copies the file into the shared Download folder, then deletes the original
    public static void saveToMediaStore(File toSaveFile, Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Before API 29 the file itself moves into the shared Download folder and is scanned
            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Secret Chat - WAMR Media/" + toSaveFile.getName());
            saved.getParentFile().mkdirs();
            if (toSaveFile.renameTo(saved)) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
            }
            return;
        }

        ContentValues values = new ContentValues();

        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Download/" + "Secret Chat - WAMR Media");
        values.put(MediaStore.MediaColumns.TITLE, toSaveFile.getName()); // file name
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, toSaveFile.getName()); // file name
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // DATE_ADDED is stored in seconds, while DATE_TAKEN is in milliseconds.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // IS_PENDING=1 keeps the entry hidden from other apps until the copy finishes and the flag
        // is cleared below.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);

        // RELATIVE_PATH and IS_PENDING are API 29+ columns written to the primary external volume.
        Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        File originalFile = new File(toSaveFile.toURI());
        try (ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream out = new FileOutputStream(pfd.getFileDescriptor());
             FileInputStream in = new FileInputStream(originalFile)) {

            byte[] buf = new byte[8192];
            int len;
            // read() returns -1 at end of file, which ends the 8 KB copy loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy is not published, and the file to save is kept
            context.getContentResolver().delete(uri, null, null);
            return;
        }

        values.clear();
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        context.getContentResolver().update(uri, values, null, null);
        toSaveFile.delete();
    }

    public GestureDetector gestureDetector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before any child view, so a fling over the image still
        // closes the screen. A touch the detector consumes never reaches the children.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_image);
        gestureDetector = new GestureDetector(this, new FlingListener());
        String uri = getIntent().getStringExtra("uri");
        Bitmap bitmap = BitmapFactory.decodeFile(uri);
        ImageView image = findViewById(R.id.fullimage);
        image.setImageBitmap(bitmap);
        FloatingActionButton shareButton = findViewById(R.id.floatingActionButtonShare);
        shareButton.setVisibility(View.GONE);

        FloatingActionButton downloadButton = findViewById(R.id.floatingActionButton2);
        downloadButton.setOnClickListener(view -> {
            saveImage(uri, view);
        });
    }

    // Closes the screen on a swipe right or down
    public class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Needs more than 60 px of travel and 100 px/s of speed. Only positive deltas count,
            // so left and up swipes are ignored.
            if ((e2.getX() - e1.getX() > 60 && Math.abs(velocityX) > 100) ||
                    (e2.getY() - e1.getY() > 60 && Math.abs(velocityY) > 100)) {
                finish();
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is created in onCreate, before any touch can arrive.
        return gestureDetector.onTouchEvent(event);
    }

}
