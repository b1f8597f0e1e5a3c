package com.gallemex.secretchat.intro;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;

/**
 * First-run screen: it says what the app does. Its button opens MainActivity and asks it to offer
 * the subscription once.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * Read and cleared by MainActivity, which then opens SubscribeActivity.
     */
    public static boolean showSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.introstart).setOnClickListener(v -> {
            showSubscription = true;
            startActivity(new Intent(IntroActivity.this, MainActivity.class));
            finish();
        });
    }
}
