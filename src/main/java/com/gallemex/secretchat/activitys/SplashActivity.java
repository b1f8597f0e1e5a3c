/*
 * Decides the first-run language and dark mode, then sends the user on after a one-second delay.
 * On the first launch the device language is mapped to the same index scheme
 * MainActivity.applyLanguage reads, and dark mode is recorded if the system is in night mode. The
 * night mode is applied on every launch from the stored "dark" flag. The delay is posted in
 * onResume and removed in onPause, and the target is IntroActivity until the first-run flag is
 * cleared, and MainActivity after that. The static isProUser flag declared here is refreshed and
 * read by MainActivity.
 */
package com.gallemex.secretchat.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.intro.IntroActivity;

import app.listeners.SplashConnectionListener;
import app.listeners.SplashPurchaseCallback;
import app.listeners.SplashPurchaseListener;
import d.a.a.a.c_2;
import d.a.a.a.d_2;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {


    public SharedPreferences.Editor pencil;
    public SharedPreferences prefs;

    // shared prefs

    public String sharedPrefsName = "hashmapshared";

    /**
     * Static and shared across activities; MainActivity reads it and refreshes it from the
     * "prefpro" prefs when it is false.
     */
    public static boolean isProUser;

    // set for a pro user: AppOpenManager then neither shows nor loads an app-open ad
    public static boolean skipAppOpenAd;

    // language stuff

    public Boolean firstTime = true;
    public String langPrefsName = "myPrefLang";

    // ads loaded flag

    public static boolean adsLoaded;

    public final Handler handler = new Handler();


    // billing client

    public c_2 billingClient;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Locale loc = Locale.getDefault();
        String currentLanguage = loc.getLanguage();


        setContentView(R.layout.activity_splash);


        SplashPurchaseCallback query = new SplashPurchaseCallback(this);

        SplashPurchaseListener purisubs = new SplashPurchaseListener(this, query);
         billingClient = new d_2(true, this, purisubs);
        //
        // Connect the billing client.

        billingClient.d(new SplashConnectionListener(this, query));


        // language

        prefs = getSharedPreferences(sharedPrefsName, MODE_PRIVATE);
        pencil  = prefs.edit();

        // Stays true until navigateRunnable writes false, so the language and dark mode are
        // recorded only before the intro has been shown once.
        firstTime = prefs.getBoolean("langfirsttime",true);

        if(firstTime) {

            // The indices must match those in MainActivity.applyLanguage; a device language
            // outside these four saves nothing, and applyLanguage then reads the default 0 (en).
            switch (currentLanguage) {

                // english
                case "en":
                    saveLanguage(0);
                    break;

                // portuguese
                case "pt":
                    saveLanguage(1);
                    break;

                // indonesian
                case "in":
                    saveLanguage(2);
                    break;

                // hindi
                case "hi":
                    saveLanguage(3);
                    break;

                default:
                    break;
            }


    // now lets go dark

            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            // Only night mode writes "dark" as true; in day or undefined mode the key stays unset
            // and is read as false below.
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    pencil.putBoolean("dark",true);
                    pencil.apply();
                    break;

                case Configuration.UI_MODE_NIGHT_NO:

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    break;
            }

        }



        SharedPreferences prefsDark = getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);

        boolean dark = prefsDark.getBoolean("dark", false);

        // The night mode is set on every launch from the stored flag, not just the first.
        if(dark) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

    }


    /**
     * Writes to langPrefsName ("myPrefLang"), not sharedPrefsName, because MainActivity reads the
     * language index from that file.
     */
    public final void saveLanguage(int langCode){
        SharedPreferences.Editor secondEditor = getSharedPreferences(langPrefsName, MODE_PRIVATE).edit();
        secondEditor.putInt("selectedlanguage", langCode);
        secondEditor.apply();
    }



    @Override
    public void onResume() {
        super.onResume();

        // The screen is shown for 1000 ms; onPause removes the runnable, so leaving within that
        // time cancels navigation and coming back posts it again.
        handler.postDelayed(this.navigateRunnable, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(navigateRunnable);
    }

    public final Runnable navigateRunnable = new Runnable() {
        public void run() {

            if(!firstTime)
            {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
            else
            {
                // The flag is written before IntroActivity starts, so the next launch goes
                // straight to MainActivity.
                pencil.putBoolean("langfirsttime", false);
                pencil.apply();
                firstTime = false;


                startActivity(new Intent(SplashActivity.this, IntroActivity.class));
            }
            // The splash finishes after either navigation, so back from the next screen does not
            // return here.
            finish();
        }
    };


}
