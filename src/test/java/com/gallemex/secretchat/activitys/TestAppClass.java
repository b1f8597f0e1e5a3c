package com.gallemex.secretchat.activitys;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Robolectric uses this instead of AppClass ("Test" + the manifest's application class, same
 * package), in every test and in LaunchApp. It does the host's part: a device creates the
 * manifest's content providers before Application.onCreate, Robolectric does not. It also drops
 * library singletons that an earlier test left behind, as a new process would have none.
 */
public class TestAppClass extends AppClass {
    @Override
    public void onCreate() {
        resetStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance");
        resetStatic("androidx.core.content.FileProvider", "sCache");
        com.bumptech.glide.Glide.tearDown();
        // activities of earlier tests, which a night mode change would otherwise recreate
        resetStatic("androidx.appcompat.app.AppCompatDelegate", "sActivityDelegates");
        // the process lifecycle is a singleton: a new process starts it afresh, with no observers
        LifecycleOwner process = ProcessLifecycleOwner.get();
        set(process, "mRegistry", new LifecycleRegistry(process));
        set(process, "mStartedCounter", 0);
        set(process, "mResumedCounter", 0);
        set(process, "mPauseSent", true);
        set(process, "mStopSent", true);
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

    private static void set(Object owner, String field, Object value) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void resetStatic(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            Object v = f.get(null);
            if (v instanceof java.util.Map) ((java.util.Map<?, ?>) v).clear();
            else if (v instanceof java.util.Collection) ((java.util.Collection<?>) v).clear();
            else f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
