/*
 * Tests the main screen's first-run work. It covers the storage-access flow through the folder
 * picker and the permission sheet after a refusal on Android 10. It also covers the rating dialog
 * on the third launch, the pro label after a restore from saved state, and the tab fragments. The
 * last test adds the notification-access sheet and the interstitial count. The helpers launch,
 * select, shown and rateDialog build the screen, switch tabs with an idle of the main looper, and
 * look up sheets and dialogs among fragments and shown dialogs.
 */
package com.gallemex.secretchat.activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.*;
import android.provider.*;
import android.view.View;
import android.widget.RatingBar;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.intro.IntroActivity;
import com.gallemex.secretchat.services.*;
import com.gallemex.secretchat.services.MediaObserverServiceTest.WhatsAppTreeProvider;
import com.google.android.material.tabs.TabLayout;

import app.chat.fragments.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // Both flags are static, so a value set in one test would otherwise carry into the next.
        SplashActivity.isProUser = false;
        IntroActivity.showSubscription = false;
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static boolean shown(MainActivity main, Class<?> sheet) {
        // Sheets are found among the added fragments; being added does not mean the sheet is still
        // visible.
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(sheet::isInstance);
    }

    /** Selects a tab (-1: none) and returns what contenedotfrag shows. */
    public static Object select(MainActivity main, int tab) {
        // A tab of -1 only idles and returns whatever the container already holds.
        if (tab >= 0) main.<TabLayout>findViewById(R.id.tabs).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedotfrag);
    }

    static Dialog rateDialog() {
        // Only a showing dialog with a rating bar counts, which filters out dialogs dismissed in
        // earlier launches.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.ratingBar) != null).findFirst().orElse(null);
    }

    @Test
    public void folderPickerGrantsWhatsAppMediaAccess() {
        WhatsAppTreeProvider.register().mkdirs();
        MainActivity main = launch();
        View layout = main.findViewById(R.id.permissionConstraint);
        assertEquals(View.VISIBLE, layout.getVisibility());

        main.findViewById(R.id.allowStorageButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker opens at the WhatsApp tree: EXTRA_INITIAL_URI carries the same document id as
        // WhatsAppTreeProvider.TREE.
        assertEquals(DocumentsContract.getTreeDocumentId(WhatsAppTreeProvider.TREE),
                DocumentsContract.getDocumentId(picker.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)));

        // A cancelled result keeps the permission layout; only RESULT_OK with the tree URI hides
        // it and starts MediaObserverService.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, layout.getVisibility());

        // Clearing first ensures the service read below was started by this result and not at
        // launch.
        shadowOf(app).clearStartedServices();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(WhatsAppTreeProvider.TREE));
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(MediaObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusedForGoodOnAndroid10ShowsPermissionSheet() {
        // SDK_INT is a static field, so it is set to Q only for this test and restored in the
        // finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            MainActivity main = launch();
            main.findViewById(R.id.allowStorageButton).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            // Both grant results are -1, PERMISSION_DENIED, which simulates a refusal; the
            // permission sheet is then expected among the fragments.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
            assertTrue(select(main, -1) != null && shown(main, PermissionSheet.class));
            // an interrupted notification request brings no result and changes nothing
            main.onRequestPermissionsResult(101, new String[0], new int[0]);
            // notiKey keeps its default of true.
            assertTrue(app.getSharedPreferences("hashmapshared", 0).getBoolean("notiKey", true));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void rateDialogOnThirdLaunchOnly() {
        // The launch count persists in preferences, so launches one and two show no dialog and
        // launch three does.
        launch();
        launch();
        assertNull(rateDialog());
        MainActivity main = launch();
        Dialog dialog = rateDialog();
        View feedback = dialog.findViewById(R.id.feedbackbutton);
        // A rating of 2 reveals the feedback button. Its click starts an intent wrapping a SENDTO
        // to mailto: under EXTRA_INTENT, and closes the dialog.
        dialog.<RatingBar>findViewById(R.id.ratingBar).setRating(2);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
        assertFalse(dialog.isShowing());
        launch();
        // A fourth launch shows no dialog again.
        assertNull(rateDialog());

        // as the second launch leaves the chain; a rating of 4 opens the store page
        app.getSharedPreferences("ratepref2", 0).edit().putBoolean("thirdtimerate", true).commit();
        main = launch();
        dialog = rateDialog();
        dialog.<RatingBar>findViewById(R.id.ratingBar).setRating(4);
        // A rating of 4 opens the Play Store details page for this package and closes the dialog.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void restoredInANewProcessAProUserKeepsTheProLabel() {
        // Passing a Bundle makes setup treat this as a restore from saved state. Without
        // prefprobool the pro promo shows. With prefprobool true and the static flag false, the
        // restored screen shows the text view and hides the promo.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.proconstraint).getVisibility());
        app.getSharedPreferences("prefpro", 0).edit().putBoolean("prefprobool", true).commit();
        SplashActivity.isProUser = false;
        main = Robolectric.buildActivity(MainActivity.class).setup(new Bundle()).get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.proconstraint).getVisibility());
    }

    @Test
    public void tabsNotificationSheetWorkAndInterstitial() throws Exception {
        MainActivity main = launch();
        // no WhatsApp folder: only the work MainActivity gives WorkManager starts the service
        Intent started = null;
        // Polls up to 200 times, 50 ms apart, about ten real seconds. WorkManager runs its work
        // off the main thread, which idling the main looper does not wait for.
        for (int i = 0; i < 200 && started == null; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(MediaObserverService.class.getName(), started.getComponent().getClassName());
        // Without notification listener access the access sheet is shown.
        assertTrue(shown(main, NotificationAccessSheet.class));
        // With wab at its default there are four tabs: 0 first tab, 1 second tab, 2 deleted media,
        // 3 encrypted messages.
        assertTrue(select(main, -1) instanceof FirstTabFragment);
        assertTrue(select(main, 3) instanceof EncryptedMessageFragment);
        assertTrue(select(main, 0) instanceof FirstTabFragment);
        assertTrue(select(main, 1) instanceof SecondTabFragment);
        // the third switch to the encrypted tab asks for an ad, which never fills
        for (int i = 0; i < 3; i++) {
            assertTrue(select(main, 2) instanceof DeletedMediaFragment);
            select(main, 3);
        }
        // The ad never loads, so interstitialAd stays null; the tab counter is expected at 2 after
        // these switches.
        assertNull(main.interstitialAd);
        assertEquals(2, main.tabCount);

        // Listing the app's listener in enabled_notification_listeners grants access, so the sheet
        // stays hidden. With wab false a tab is dropped: index 1 becomes deleted media and index 2
        // encrypted messages.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.gallemex.secretchat/.services.NotificationListener");
        app.getSharedPreferences("hashmapshared", 0).edit().putBoolean("wab", false).commit();
        main = launch();
        assertFalse(shown(main, NotificationAccessSheet.class));
        assertEquals(3, main.<TabLayout>findViewById(R.id.tabs).getTabCount());
        assertTrue(select(main, 1) instanceof DeletedMediaFragment);
        assertTrue(select(main, 2) instanceof EncryptedMessageFragment);
        assertEquals(1, main.tabCount);
    }
}
