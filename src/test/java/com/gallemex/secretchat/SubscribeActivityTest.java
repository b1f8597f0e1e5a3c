/*
 * Checks the subscribe screen against a store reset to hold no purchase. After a click on the
 * subscribe button and an idle of the main looper, the BillingClient log must show a purchase flow
 * for "yearly" of type subs. No splash activity may be started, because nothing was bought. The
 * close button then finishes the activity.
 */
package com.gallemex.secretchat;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import d.a.a.a.StoreService;
import d.a.a.a.d_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {

    @Test
    public void theButtonRunsThePurchaseFlowAndTheStoreLeavesTheUserUnpaid() {
        // StoreService keeps its purchases in static state, so it is reset before the activity
        // connects.
        StoreService.reset();
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        activity.findViewById(R.id.subscribebutton).performClick();
        // Idling runs the posted billing callbacks before the log is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("BillingClient").stream()
                .anyMatch(log -> log.msg.contains("purchase flow for yearly, type subs")));
        assertTrue(((d_2) activity.billingClient).g("subs").isEmpty());
        // only a purchase reopens the splash
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        activity.findViewById(R.id.closesubscribe).performClick();
        assertTrue(activity.isFinishing());
    }
}
