package com.gallemex.secretchat.activitys;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class D5ShotTmp {
    void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(500); }
        View d = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/d5-" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void shots() throws Exception {
        File m = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
        m.mkdirs();
        for (int i = 0; i < 4; i++) {
            Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888); b.eraseColor(0xff3366cc + i * 0x2020);
            try (FileOutputStream o = new FileOutputStream(new File(m, "img" + i + ".png"))) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        }
        StorageManager s = Robolectric.buildActivity(StorageManager.class).setup().get();
        shot(s, "storage");
        File v = new File(m.getParentFile(), "WhatsApp Voice Notes/202401/PTT-1.opus"); v.getParentFile().mkdirs(); v.createNewFile();
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(v.getAbsolutePath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        ((TabLayout) s.findViewById(R.id.tabs)).getTabAt(2).select();
        shot(s, "stickers");
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(2);
        shot(Robolectric.buildActivity(com.gallemex.secretchat.SettingsActivity.class).setup().get(), "settings");
        shot(Robolectric.buildActivity(LanguagesActivity.class).setup().get(), "lang");
        FAQActivity f = Robolectric.buildActivity(FAQActivity.class).setup().get();
        f.findViewById(R.id.faqtextview).performClick();
        shot(f, "faq");
    }
}
