package com.gallemex.secretchat.activitys;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.gallemex.secretchat.R;

import java.util.Locale;

public class LanguagesActivity extends AppCompatActivity {
    public RadioGroup languagegroup;

    /**
     * The "selectedlanguage" key stores the checked button's child index, not its id, so
     * reordering the radio buttons changes what saved values mean.
     */
    public String prefsName = "myPrefLang";

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang);
        ImageView backIcon=findViewById(R.id.backicon);
        backIcon.setOnClickListener(view -> {
            finish();
        });
        languagegroup = findViewById(R.id.radiogroup);
        SharedPreferences pref = getSharedPreferences(prefsName, MODE_PRIVATE);
        int found = pref.getInt("selectedlanguage", 0);
        // The default of 0 checks the first button when nothing has been saved.
        if (found >= 0) {
            RadioButton btn = (RadioButton) languagegroup.getChildAt(found);
            // Checking happens before the listener is attached, so restoring the saved choice does
            // not trigger a locale change and restart.
            btn.setChecked(true);
        }
        languagegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                int checkedIndex = group.indexOfChild(radioButton);
                System.out.println("checkedIndex = " + checkedIndex);

                Log.e("radiobuton", radioButton.getText().toString());
                setAppLocale(radioButton.getText().toString());
                SharedPreferences checkedpref = getSharedPreferences(prefsName, MODE_PRIVATE);
                SharedPreferences.Editor editor = checkedpref.edit();
                // apply() updates the in-memory prefs at once, so the restarted activity reads the
                // new index.
                editor.putInt("selectedlanguage", checkedIndex);
                editor.apply();

            }
        });
    }

    // Applies the locale for the given label and restarts the activity
    void setAppLocale(String language) {
        // Labels not listed are used unchanged as the language code. "in" is the code Java's
        // Locale uses for Indonesian.
        String locale = language;
        switch (language) {
            case "ENGLISH":
                locale = "en";
                break;
            case "PORTUGUESE":
                locale = "pt";
                break;
            case "INDONESIAN":
                locale = "in";
                break;
            case "HINDI":
                locale = "hi";
                break;
        }
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(myLocale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // Finishing and then starting the same intent recreates the screen so strings reload in
        // the new locale.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        startActivity(getIntent());
        overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_in);
    }

}
