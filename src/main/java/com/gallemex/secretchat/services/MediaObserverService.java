package com.gallemex.secretchat.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;

import app.helpers.WhatsAppMediaExporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps a copy of each file in WhatsApp's media folders under files/<app_name>/.Cached Files/, in
 * the same sub-folders. When a file is gone from WhatsApp's folder, its copy moves to
 * files/<app_name>/, which the Media tab lists. It syncs on every start and, while it runs, again
 * on each change FileObserver reports in a watched folder.
 */
public class MediaObserverService extends Service {

    public static final String voiceNotes = "WhatsApp Voice Notes";
    public static final String[] folders = {"WhatsApp Images", "WhatsApp Video", "WhatsApp Animated Gifs",
            "WhatsApp Audio", "WhatsApp Documents", voiceNotes};

    public File mediaDir;
    public File recoveredDir;
    public File cacheDir;

    public WhatsAppMediaExporter exporter = new WhatsAppMediaExporter();
    // FileObserver stops when collected, so each one is held here, by folder path
    public HashMap<String, FileObserver> observers = new HashMap<>();
    // Copies run off the main thread, one sync after another
    public ExecutorService worker = Executors.newSingleThreadExecutor();

    @Override
    public void onCreate() {
        super.onCreate();
        mediaDir = whatsAppMediaDir();
        recoveredDir = new File(getFilesDir(), getString(R.string.app_name));
        cacheDir = new File(recoveredDir, ".Cached Files");
    }

    // Same folders as MainActivity's whatsAppMediaDir, or whatsAppLegacyMediaDir where that is absent
    public static File whatsAppMediaDir() {
        File media = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/");
        return media.exists() ? media : new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        worker.execute(this::sync);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        for (FileObserver observer : observers.values()) {
            observer.stopWatching();
        }
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void sync() {
        for (String folder : folders) {
            File dir = new File(mediaDir, folder);
            File[] files = dir.listFiles();
            // A folder that cannot be listed tells nothing about deleted files
            if (files == null) {
                continue;
            }
            watch(dir);
            for (File file : files) {
                if (folder.equals(voiceNotes) && file.isDirectory()) {
                    // voice notes lie in sub-folders, the sub-folder is the "type" the exporter looks for
                    watch(file);
                    File[] notes = file.listFiles();
                    if (notes != null) {
                        for (File note : notes) {
                            keepCopy(note, folder + "/" + file.getName(), file.getName(), folder);
                        }
                    }
                } else {
                    keepCopy(file, folder, folder, null);
                }
            }
            recoverDeleted(new File(cacheDir, folder), dir);
        }
    }

    public void keepCopy(File file, String path, String type, String status) {
        if (file.isDirectory() || file.getName().contains(".nomedia")) {
            return;
        }
        File copy = new File(cacheDir, path + "/" + file.getName());
        // A copy shorter than the file was taken while WhatsApp still wrote it
        if (copy.exists() && copy.length() == file.length()) {
            return;
        }
        copy.getParentFile().mkdirs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            exporter.copyMediaFromWhatsApp(Uri.fromFile(copy), file.getName(), this, type, status);
            return;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            copy.delete();
        }
    }

    // Each copy whose file is gone from WhatsApp's folder moves to recoveredDir
    public void recoverDeleted(File copies, File original) {
        File[] cached = copies.listFiles();
        if (cached == null) {
            return;
        }
        for (File copy : cached) {
            File file = new File(original, copy.getName());
            if (copy.isDirectory()) {
                recoverDeleted(copy, file);
            } else if (!file.exists() && copy.renameTo(new File(recoveredDir, copy.getName()))
                    && getSharedPreferences("hashmapshared", MODE_PRIVATE).getBoolean("notiKey", true)) {
                exporter.showNotification(this, getString(R.string.media_recovered_title),
                        getString(R.string.media_recovered_text, copy.getName()),
                        new Intent(this, MainActivity.class), copy.getName().hashCode());
            }
        }
    }

    public void watch(File dir) {
        if (observers.containsKey(dir.getPath())) {
            return;
        }
        FileObserver observer = new FileObserver(dir.getPath(), FileObserver.CREATE | FileObserver.CLOSE_WRITE
                | FileObserver.MOVED_TO | FileObserver.DELETE | FileObserver.MOVED_FROM) {
            @Override
            public void onEvent(int event, String path) {
                sync();
            }
        };
        observer.startWatching();
        observers.put(dir.getPath(), observer);
    }
}
