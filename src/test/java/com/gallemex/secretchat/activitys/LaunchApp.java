/*
 * First it copies kept data into the app's data folder. Then it loops: build the activity named by
 * the current intent, idle three seconds, take the next in-package intent. The previous controller
 * is paused and stopped only when another activity follows, so the last one stays resumed. Ten
 * steps at most are followed, which bounds screens that keep starting each other. Afterwards the
 * decor view is drawn to a bitmap and its visible texts are dumped, plus any showing dialog. Files
 * and shared_prefs are then copied back to KEPT.
 */
package com.gallemex.secretchat.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: mvn -q test -Dtest=LaunchApp (surefire's default includes skip it).
 * Launches the manifest's launcher activity as the launcher would, follows every activity the app
 * starts, runs the main looper until the app settles, prints the screen reached with its visible
 * texts and writes its PNG to target/screen.png. The app's files and preferences are kept in
 * target/app-data for the next run; delete that folder for a first run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    /**
     * A relative path, so it resolves against the working directory of the test run.
     */
    static final File KEPT = new File("target/app-data");

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = app.getDataDir();
        // Restoring before the launch intent is resolved lets the first activity already see
        // earlier preferences and files.
        if (KEPT.isDirectory()) copy(KEPT.toPath(), data.toPath());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        for (int step = 0; intent != null && step < 10; step++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Started " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shown = controller.get();
            // Three simulated seconds let tasks posted with delays of up to three seconds run, and
            // those can start the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            intent = next(app);
            if (intent != null) controller.pause().stop();
        }
        File png = new File("target/screen.png");
        // Runs the tasks already due so the last screen is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = shown.getWindow().getDecorView();
        // Under the configured xhdpi qualifier one dp is two pixels, so 360dp of width becomes 720
        // pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + shown.getClass().getName() + "; PNG: " + png.getAbsolutePath());
        dump(decor, "  ");
        // A dialog draws in its own window, so it is missing from the decor dump and is listed
        // separately.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            dump(dialog.getWindow().getDecorView(), "  ");
        }
        // Only files and shared_prefs are carried to the next run; other data folders are not
        // kept.
        copy(new File(data, "files").toPath(), KEPT.toPath().resolve("files"));
        copy(new File(data, "shared_prefs").toPath(), KEPT.toPath().resolve("shared_prefs"));
    }

    /** The next activity of this app that was started, skipping those of other apps. */
    static Intent next(Application app) {
        // Intents without a component or aimed at another package are printed and dropped; null
        // comes back once the queue is empty.
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                return started;
            }
            System.out.println("Asked the system for " + started);
        }
        return null;
    }

    static void dump(View v, String indent) {
        // Views that are INVISIBLE or GONE are skipped with their whole subtree. Texts print at
        // one indent, since the same indent is passed down.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }

    static void copy(Path from, Path to) throws IOException {
        // A missing source is a no-op. Files.walk lists a directory before its entries, so target
        // folders exist before files are copied in. Existing files are overwritten, and files
        // found only in the target are left.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
