package com.gallemex.secretchat.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SubscribeActivity;
import com.gallemex.secretchat.intro.IntroActivity;

import d.a.a.a.StoreService;
import d.a.a.a.d_2;
import d.a.a.a.e_2;
import d.a.a.a.h_2;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void freshStatics() {
        StoreService.reset();
        SplashActivity.isProUser = false;
        SplashActivity.skipAppOpenAd = false;
        IntroActivity.showSubscription = false;
    }

    /** Destroyed first, so the night mode put back recreates none of them. */
    @After
    public void destroyAndFollowSystemNightMode() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Creates the activity the intent names, as the system would, and lets a second pass. */
    Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return controller.get();
    }

    Activity splash() throws Exception {
        return start(new Intent(app, SplashActivity.class));
    }

    /** The next activity of this app that was started. */
    Intent next() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && started.getComponent().getPackageName().equals(app.getPackageName())) {
                return started;
            }
        }
        return null;
    }

    String nextName() {
        Intent started = next();
        return started == null ? null : started.getComponent().getClassName();
    }

    SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    @Test
    public void firstRunGoesThroughTheIntroToTheOfferAndLaterRunsToMain() throws Exception {
        splash();
        assertEquals(0, prefs("myPrefLang").getInt("selectedlanguage", -1));
        assertFalse(prefs("hashmapshared").contains("dark"));
        assertFalse(prefs("prefpro").getBoolean("prefprobool", true));

        Intent intro = next();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        start(intro).findViewById(R.id.introstart).performClick();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(main);
        assertEquals(SubscribeActivity.class.getName(), nextName());
        assertFalse(IntroActivity.showSubscription);

        splash();
        assertEquals(MainActivity.class.getName(), nextName());
    }

    @Test
    public void leftWithinItsSecondAndReopenedItMovesOnOnce() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        started.add(controller);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(next());
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(IntroActivity.class.getName(), nextName());
        assertNull(next());

        splash();
        assertEquals(MainActivity.class.getName(), nextName());
        assertNull(next());
    }

    @Test
    @Config(qualifiers = "pt-night")
    public void aPortugueseNightDeviceStoresPortugueseAndDark() throws Exception {
        splash();
        assertEquals(1, prefs("myPrefLang").getInt("selectedlanguage", -1));
        assertTrue(prefs("hashmapshared").getBoolean("dark", false));
    }

    @Test
    public void aHeldSubscriptionMakesTheUserProUntilItEnds() throws Exception {
        prefs("hashmapshared").edit().putBoolean("langfirsttime", false).commit();
        StoreService.addPurchase("yearly");
        splash();
        assertTrue(SplashActivity.isProUser && SplashActivity.skipAppOpenAd);
        assertTrue(prefs("prefpro").getBoolean("prefprobool", false));
        d_2 client = new d_2(true, app, null);
        client.d(new e_2() {
            public void a(h_2 result) { }
            public void b() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the splash acknowledged it", client.g("subs").get(0).b());
        ShadowLog.clear();
        Activity main = start(next());
        assertEquals(View.VISIBLE, main.findViewById(R.id.text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.proconstraint).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());

        StoreService.reset();
        splash();
        assertFalse(SplashActivity.isProUser || SplashActivity.skipAppOpenAd);
        assertFalse(prefs("prefpro").getBoolean("prefprobool", true));
        main = start(next());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.proconstraint).getVisibility());
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
    }
}
