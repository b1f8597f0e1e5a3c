package com.gallemex.secretchat.activitys;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Robolectric uses this instead of AppClass ("Test" + the manifest's application class, same
 * package), in every test and in LaunchApp. It does the host's part: a device creates the
 * manifest's content providers before Application.onCreate, Robolectric does not. It also drops
 * library singletons that an earlier test left pointing at its deleted data dirs.
 */
public class TestAppClass extends AppClass {
    @Override
    public void onCreate() {
        resetStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        resetStatic("androidx.core.content.FileProvider", "sCache");
        com.bumptech.glide.Glide.tearDown();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            if (info.providers != null) {
                for (ProviderInfo p : info.providers) {
                    Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void resetStatic(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof java.util.Map) ((java.util.Map<?, ?>) v).clear(); else f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
