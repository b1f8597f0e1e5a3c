package com.gallemex.secretchat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.gallemex.secretchat.activitys.FAQActivity;
import com.gallemex.secretchat.activitys.LanguagesActivity;
import com.gallemex.secretchat.activitys.MainActivity;

/**
 * The settings kept in "hashmapshared": the WhatsApp Business tab ("wab"), notifications
 * ("notiKey") and dark mode ("dark"), plus rows that open the languages and the FAQ.
 */
public class SettingsActivity extends AppCompatActivity {

    public String sharedPrefsName = "hashmapshared";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.backicon).setOnClickListener(v -> onBackPressed());

        SharedPreferences prefs = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);

        // Each switch shows the stored value before its listener is set, so restoring it stores
        // nothing.
        SwitchCompat wabSwitch = findViewById(R.id.wabswitch);
        wabSwitch.setChecked(prefs.getBoolean("wab", true));
        wabSwitch.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean("wab", checked).apply());

        SwitchCompat notiSwitch = findViewById(R.id.notiswitch);
        notiSwitch.setChecked(prefs.getBoolean("notiKey", true));
        notiSwitch.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean("notiKey", checked).apply());

        SwitchCompat darkSwitch = findViewById(R.id.darkswitch);
        darkSwitch.setChecked(prefs.getBoolean("dark", false));
        darkSwitch.setOnCheckedChangeListener((button, checked) -> {
            prefs.edit().putBoolean("dark", checked).apply();
            // as SplashActivity applies it
            AppCompatDelegate.setDefaultNightMode(checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        findViewById(R.id.languagesrow).setOnClickListener(v -> startActivity(new Intent(this, LanguagesActivity.class)));
        findViewById(R.id.faqrow).setOnClickListener(v -> startActivity(new Intent(this, FAQActivity.class)));
    }

    @Override
    public void onBackPressed() {
        // MainActivity builds its tabs from "wab" when it is created, so it is started afresh.
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
