/*
 * Tapping subscribe builds a new client, handing its constructor the purchase listener, then gives
 * it an anonymous callback. The lookup and the purchase flow run from nested callbacks, so each
 * step starts only after the one before reports a zero code or non-empty details.
 */
package com.gallemex.secretchat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gallemex.secretchat.activitys.SplashActivity;

import d.a.a.a.a;
import d.a.a.a.c_2;
import d.a.a.a.d_2;
import d.a.a.a.e_2;
import d.a.a.a.f_2;
import d.a.a.a.h_2;
import d.a.a.a.i_2;
import d.a.a.a.m;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Offers the yearly subscription. Its button buys it with the same steps as
 * ListMessagesUpgradeClickListener: connect, look the product up, run the purchase flow, and on a
 * purchase acknowledge it and reopen the splash, which stores the pro state. Close finishes it.
 */
public class SubscribeActivity extends AppCompatActivity {

    /**
     * Replaced on each tap. The purchase listener and the nested callbacks read this field, not a
     * local, when they run.
     */
    public c_2 billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);

        findViewById(R.id.closesubscribe).setOnClickListener(v -> finish());
        findViewById(R.id.subscribebutton).setOnClickListener(v -> subscribe());
    }

    public void subscribe() {
        billingClient = new d_2(true, this, (billingResult, list) -> {
            // Only a zero code with a non-null list goes on. Each item in the list gets its own
            // toast, its own call on the client and its own splash start.
            if (billingResult.a == 0 && list != null) for (i_2 purchase : list) {
                Toast.makeText(this, "Thank you! Now you can use pro features and ad free version", Toast.LENGTH_LONG).show();
                a params = new a();
                params.a = purchase.a();
                billingClient.a(params, result -> { });
                // Reopen the splash screen in a fresh task
                Intent intent = new Intent(this, SplashActivity.class);
                // NEW_TASK with CLEAR_TASK empties the task the splash starts in before the splash
                // becomes its root. EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        billingClient.d(new e_2() {
            @Override
            public void b() { }

            @Override
            public void a(h_2 connection) {
                if (connection.a == 0) {
                    m params = new m();
                    params.a = "subs";
                    params.b = Collections.singletonList("yearly");
                    billingClient.c(params, (result, details) -> {
                        // Null or empty details end the chain quietly. Otherwise only the first
                        // entry goes to the builder, copied into a new list.
                        if (details != null && !details.isEmpty()) {
                            f_2.a flowBuilder = new f_2.a();
                            flowBuilder.b = new ArrayList<>(details.subList(0, 1));
                            billingClient.b(SubscribeActivity.this, flowBuilder.a());
                        }
                    });
                }
            }
        });
    }
}
