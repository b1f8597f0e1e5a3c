/*
 * Holds small helpers for external Intents: a static check for whether a package is installed, a
 * null-or-empty string test, and a launcher that opens one contacts data row in a chosen app. The
 * instance only stores a context, and openContactData uses its own context argument instead.
 */
package app.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class IntentHelper {
    public final Context appContext;

    /**
     * Enables access to convenience functions for external Intents
     */
    public IntentHelper(Context appContextParam) {
        appContext = appContextParam;
    }

    /**
     * Returns false for a null context, or when the package manager throws NameNotFoundException
     * for the name; otherwise returns true.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            if (context != null) {
                context.getPackageManager().getApplicationInfo(packageName, 0);
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNonEmpty(String content) {
        return content != null && !content.isEmpty();
    }

    public void openContactData(String id, String appPackage, String mimeType, Context cont) {
        String url = String.format("content://com.android.contacts/data/%s", id);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), mimeType);
        intent.setPackage(appPackage);
        cont.startActivity(intent);
    }
}
