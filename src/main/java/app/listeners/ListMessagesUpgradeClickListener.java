/*
 * Handles the upgrade dialog's button by installing a new billingClient on the activity, then
 * dismissing the dialog. The client's purchase callback passes each returned token to
 * billingClient.a and restarts SplashActivity. billingClient.d gets a callback that, on a zero
 * result, queries item "yearly" of kind "subs". When details come back, the first one is passed to
 * billingClient.b with the activity to start the flow. All callbacks read activity.billingClient,
 * so the field is the state they share.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallemex.secretchat.activitys.ActivityListMessages;
import com.gallemex.secretchat.activitys.SplashActivity;

import d.a.a.a.a;
import d.a.a.a.b_2;
import d.a.a.a.d_2;
import d.a.a.a.e_2;
import d.a.a.a.f_2;
import d.a.a.a.h_2;
import d.a.a.a.i_2;
import d.a.a.a.k_2;
import d.a.a.a.l;
import d.a.a.a.m;
import d.a.a.a.n;

import java.util.ArrayList;
import java.util.List;

public class ListMessagesUpgradeClickListener implements View.OnClickListener
{
    public final ActivityListMessages activity;
    public final Dialog dialog;

    public ListMessagesUpgradeClickListener(ActivityListMessages act, Dialog dialog)
    {
        activity = act;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        // activity is final and set only in the constructor, so this fails at click time only when
        // the listener was built with null.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // Each click replaces any earlier client. The callbacks read the field rather than this
        // instance, so a later click changes the client they call.
        activity.billingClient = new d_2(true, activity, new k_2()
        {
            @Override
            public void a(h_2 billingResult, List<i_2> list)
            {
                // Purchases are handled only when the result's a is 0 and the list is non-null;
                // null entries are skipped.
                if(billingResult.a == 0 && list != null) for(i_2 purchase:list) {
                    if(purchase == null) continue;
                    // The toast and restart run once per purchase, so a list of two shows two
                    // toasts and starts SplashActivity twice.
                    Toast.makeText(activity, "Thank you! Now you can use pro features and ad free version", Toast.LENGTH_LONG).show();
                    String purchaseToken = purchase.a();
                    // A null token throws out of the callback, so later purchases in the same list
                    // are not handled.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    a c = new a();
                    c.a = purchaseToken;
                    b_2 ackListener = new b_2()
                    {
                        @Override
                        public void a(h_2 result)
                        {
                        }
                    };
                    // The token goes out with an empty callback, so the result of this call is
                    // ignored.
                    activity.billingClient.a(c, ackListener);
                    // Reopen the splash screen in a fresh task
                    Intent intent = new Intent(activity, SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK removes the current task's activities before
                    // SplashActivity starts, and EXCLUDE_FROM_RECENTS keeps the new task out of
                    // the recents list.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("exit", true);
                    activity.startActivity(intent);

                }
            }
        });
        activity.billingClient.d(new e_2()
        {
            @Override
            public void b() { }

            @Override
            public void a(h_2 initBBillingResult)
            {
                // Only a zero result continues; b() and any other result do nothing.
                if(initBBillingResult.a == 0)
                {
                    List<String> skuList = new ArrayList<> ();
                    skuList.add("yearly");
                    skuList.toString();
                    ArrayList<String> skuList1 = new ArrayList<>(skuList);
                    m params = new m();
                    params.a = "subs";
                    params.b = skuList1;
                    activity.billingClient.c(params, new n()
                    {
                        @Override
                        public void a(h_2 billingResult1, List<l> list)
                        {
                            // A null or empty list ends silently; otherwise only list.get(0) goes
                            // into the flow params, even if more items come back.
                            if(list != null && list.size() != 0)
                            {
                                f_2.a flowBuilder = new f_2.a();
                                l skuDetails = list.get(0);
                                ArrayList<l> skuDetailsList = new ArrayList<>();
                                skuDetailsList.add(skuDetails);
                                flowBuilder.b = skuDetailsList;
                                f_2 flowParams = flowBuilder.a();
                                // The flow call takes the activity as its first argument; the loop
                                // below runs only when the returned result's a is 0.
                                h_2 b = activity.billingClient.b(activity, flowParams);
                                if(b.a == 0)
                                {
                                    for(l place:list)
                                    {
                                        place.a();
                                    }
                                    String.valueOf(billingResult1.a);
                                }
                            }
                        }
                    });
                }
            }
        });
        // Runs on every click that gets past the null check, whatever result codes the callbacks
        // later receive.
        dialog.dismiss();
    }
}
