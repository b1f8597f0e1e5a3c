/*
 * Runs the main screen: it applies the saved language, shows or hides the subscription area by the
 * stored pro flag, asks for the notification permission, loads an interstitial ad for non-pro
 * users, runs a rate dialog on the third launch, builds the tabs and schedules a 15-minute
 * periodic ServiceStarter job. On every resume, checkStorageAccess decides how media access is
 * obtained. On API levels above Q it needs a persisted folder grant, taken through the picker
 * launcher registered in the constructor. On older levels it needs the runtime storage
 * permissions, answered in onRequestPermissionsResult. Once access exists, MediaObserverService is
 * started, and the notification-listener setting is checked to decide whether
 * NotificationAccessSheet must be shown.
 */
package com.gallemex.secretchat.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.work.WorkManager;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.fragment.app.FragmentTransaction;
import androidx.documentfile.provider.DocumentFile;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SubscribeActivity;
import com.gallemex.secretchat.intro.IntroActivity;
import com.gallemex.secretchat.services.MediaObserverService;
import com.gallemex.secretchat.services.ServiceStarter;

import app.chat.fragments.FirstTabFragment;
import app.chat.fragments.NotificationAccessSheet;
import app.chat.fragments.PermissionSheet;
import app.listeners.MainDialogDismissListener;
import app.listeners.MainTabSelectListener;
import app.listeners.RateFeedbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The fragment interaction callback is implemented with an empty body, so fragments that report
 * through it cause nothing here.
 */
public class MainActivity extends AppCompatActivity implements FirstTabFragment.OnFragmentInteractionListener {

    // prefs

    public String sharedPrefsName = "hashmapshared";
    /**
     * Same prefs file and "selectedlanguage" key that SplashActivity.saveLanguage writes on first
     * run, so the index stored there is the one applyLanguage reads.
     */
    public String langPrefsName = "myPrefLang";

    // ints

    public int tabCount = 0;
    /**
     * Set on every applyLanguage call from the stored index, while savedLanguage is set only once
     * in onCreate; a difference between the two is what triggers the restart in applyLanguage.
     */
    public int selectedLanguage;
    public int savedLanguage;
    public int selectedTab;

    // bools

    public boolean showWabTab;

    // files

    public File whatsAppMediaDir = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/");
    /**
     * Checked only when whatsAppMediaDir does not exist, so the newer location always wins when
     * both folders are present.
     */
    public File whatsAppLegacyMediaDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media");

    // intents

    public ActivityResultLauncher<Intent> folderPickerLauncher;

    // dialogs

    public PermissionSheet storagePermissionDialog;
    /**
     * Built once in onCreate and shown from onResume; the isAdded check there keeps repeated
     * resumes from stacking a second copy.
     */
    public NotificationAccessSheet notificationAccessSheet;

    // Layouts

    public ConstraintLayout permissionLayout;

    // Buttons

    public Button allowStorageButton;
    public Button subscribeButton;

    // ad objects

    public InterstitialAd interstitialAd;

    // work object

    public PeriodicWorkRequest serviceWorkRequest;

    /**
     * Registration has to happen before the activity reaches STARTED, so it sits in the
     * constructor; registerForActivityResult throws otherwise.
     */
    public MainActivity() {
        // register the folder picker with the activity result registry
        androidx.activity.result.ActivityResultCallback<ActivityResult> resultCallback = result -> {
            // A cancelled picker brings another result code, so the permission layout stays
            // visible and nothing is persisted.
            if (result.getResultCode() == Activity.RESULT_OK) {
                // Keep the access granted to the selected folder
                getContentResolver().takePersistableUriPermission(result.getData().getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                permissionLayout.setVisibility(View.GONE);
                // Re-running the check after hiding the layout lets the readable branch start
                // MediaObserverService right away, instead of waiting for the next resume.
                checkStorageAccess();
            }
        };

        // The launcher is kept in a field because each grant handler launches it later through
        // requestFolderAccess.
        this.folderPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);
    }


    /**
     * Opens the system folder-tree picker at the given location; the chosen tree comes back in the
     * callback registered in the constructor.
     */
    public void requestFolderAccess(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // This string is the key of DocumentsContract.EXTRA_INITIAL_URI, which asks the picker to
        // open at this URI instead of its default place.
        intent.putExtra("android.provider.extra.INITIAL_URI", uri);

        folderPickerLauncher.launch(intent);
    }

    /**
     * Depends on onCreate having assigned permissionLayout and allowStorageButton, since every
     * branch touches them; it is run from onResume and again after a successful folder pick.
     */
    public final void checkStorageAccess() {

        // SDK_INT is reused as a flag: 1 when the API level is above Q and 0 otherwise, so API 30
        // gives 1 and API 29 gives 0.
        int SDK_INT = 0;

        try {
            SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT > Build.VERSION_CODES.Q) {
                SDK_INT = 1;
            } else {
                SDK_INT = 0;
            }
        } catch (Exception e) {
            SDK_INT = 0;
        }

        // Check if app needs to request scoped storage permissions.
        if(SDK_INT != 0) {

            // Uses the newer media location when it exists.
            if (whatsAppMediaDir.exists()) {
                // check if we have access to the Android/media WhatsApp/Media folder

                DocumentFile documentFile = DocumentFile.fromTreeUri(this, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));

                try {
                    // When access is missing, the layout is shown and the button launches the
                    // picker preset to this same tree URI.
                    if (!documentFile.canRead()) {
                        permissionLayout.setVisibility(View.VISIBLE);
                        allowStorageButton.setOnClickListener(vb -> {

                            grantWabAccess(documentFile,vb);

                        });
                    } else {
                        permissionLayout.setVisibility(View.GONE);
                        // Reached on every resume while access holds, so startService is issued
                        // repeatedly, not just once.
                        startService(new Intent(MainActivity.this, MediaObserverService.class));
                    }
                }
                catch (Exception e) {
                    // The failure path shows the same layout, and its retry handler opens the
                    // picker in the same way as the normal path.
                    permissionLayout.setVisibility(View.VISIBLE);
                    allowStorageButton.setOnClickListener(vb -> {

                        grantWabRetryAccess(documentFile,vb);

                    });

                }

            }

            else if(whatsAppLegacyMediaDir.exists()){
                // check if we have access to the legacy WhatsApp/Media folder

                DocumentFile documentFile = DocumentFile.fromTreeUri(this, Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AWhatsApp%2FMedia"));

                try {
                    if (!documentFile.canRead()) {
                        permissionLayout.setVisibility(View.VISIBLE);
                        allowStorageButton.setOnClickListener(vb -> {

                            grantLegacyAccess(documentFile,vb);


                        });
                    } else {
                        permissionLayout.setVisibility(View.GONE);
                        startService(new Intent(MainActivity.this, MediaObserverService.class));
                    }
                }
                catch (Exception e) {
                    permissionLayout.setVisibility(View.VISIBLE);
                    allowStorageButton.setOnClickListener(vb -> {

                        grantLegacyRetryAccess(documentFile,vb);

                    });

                }
            }
            else{
                // When neither folder exists, only a toast is shown and permissionLayout keeps
                // whatever visibility it already had.
                Toast.makeText(this,"Is WhatsApp installed?",Toast.LENGTH_SHORT).show();
            }
        }

        // Android 10 or below.
        else {
            // Both READ and WRITE external storage must be not denied before the service starts;
            // one denied permission shows the layout.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED ) {

                startService(new Intent(MainActivity.this, MediaObserverService.class));
                permissionLayout.setVisibility(View.GONE);
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
                // The button requests the runtime permissions under code 666, and the answer is
                // handled in onRequestPermissionsResult.
                allowStorageButton.setOnClickListener(this::requestStoragePermissions);

            }
        }
    }

    /**
     * Always requests READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE together; the View argument
     * only lets it serve as a click handler.
     */
    public void requestStoragePermissions(View v) {
        ArrayList<String> permissions = new ArrayList<>();
        ArrayList<String> permissionsNeeded = new ArrayList<>();

        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        for (String permission : permissionsNeeded) {
            if (ContextCompat.checkSelfPermission(this, permission)  != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }

        String[] PERMISSIONS = new String[permissions.size()];
        permissions.toArray(PERMISSIONS);
        // Request code 666 must match the check in onRequestPermissionsResult, which shows
        // PermissionSheet when a permission is permanently denied.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 666);
    }

    /**
     * All four grant handlers behave the same: each ignores the clicked view and opens the picker
     * at the document file's URI.
     */
    public void grantLegacyAccess(DocumentFile documentFile,View v) {
        requestFolderAccess(documentFile.getUri());
    }

    public void grantLegacyRetryAccess(DocumentFile documentFile,View v) {
        requestFolderAccess(documentFile.getUri());
    }

    public void grantWabAccess(DocumentFile documentFile,View v) {
        requestFolderAccess(documentFile.getUri());
    }

    public void grantWabRetryAccess(DocumentFile documentFile,View v) {
        requestFolderAccess(documentFile.getUri());
    }

    /**
     * Loads an interstitial asynchronously and stores it in interstitialAd when loaded, or sets
     * that field to null when loading fails; pro users skip the request.
     */
    public void loadInterstitialAd() {

        if(!SplashActivity.isProUser) {
            SharedPreferences prefsPrivate = getSharedPreferences("prefpro", MODE_PRIVATE);
            // A true static flag is trusted as it is, but a false one is refreshed from the
            // "prefpro" prefs so a stored purchase is honoured before any ad is requested.
            SplashActivity.isProUser = prefsPrivate.getBoolean("prefprobool", false);
            prefsPrivate.getBoolean("prefprobool", false);

            if(!SplashActivity.isProUser) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(InterstitialAd ad) {
                                interstitialAd = ad;

                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;

                            }
                        });
            }
        }

    }





    /**
     * Maps the stored index to a locale code (0 en, 1 pt, 2 in, 3 hi), so a stored 2 gives "in",
     * the code Java's Locale uses for Indonesian; any other index falls back to en.
     */
    public void applyLanguage(){
        SharedPreferences prefs = getSharedPreferences(langPrefsName, 0);
        selectedLanguage = prefs.getInt("selectedlanguage", 0);

        String languageCode;

        switch (selectedLanguage) {
            case 0:
                languageCode = "en";
                break;
            case 1:
                languageCode = "pt";
                break;
            case 2:
                languageCode = "in";
                break;
            case 3:
                languageCode = "hi";
                break;
            default:
                languageCode = "en";
        }


        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // Updating the resources configuration makes strings looked up afterwards use this locale;
        // in onCreate this runs before setContentView, so the layout is inflated in the chosen
        // language.
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());

        // Example: onCreate stored savedLanguage 0, the index later becomes 1, and onResume sees 1
        // != 0, so the activity finishes and relaunches with its own intent; the new instance
        // reads 1 in onCreate, so the restart does not repeat.
        if(selectedLanguage != savedLanguage) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // The fade transition is set both after finish and after startActivity, so the
            // relaunch cross-fades instead of using the default window animation.
            startActivity(getIntent());
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPrefsLang = getSharedPreferences(langPrefsName, 0);
        // Reading the index just before applyLanguage reads it again means the first call always
        // finds the two equal and never restarts.
        savedLanguage = sharedPrefsLang.getInt("selectedlanguage",0);
        applyLanguage();


        setContentView(R.layout.activity_main);

        // toolbar

        Toolbar toolbar = findViewById(R.id.toolbar);

        setTitle("");



        TextView texted = findViewById(R.id.text);
        ConstraintLayout pro = findViewById(R.id.proconstraint);


        // Both branches re-read the stored pro flag. When the static flag and the stored value
        // disagree, neither visibility change runs and the views keep their layout defaults.
        if(!SplashActivity.isProUser){

            SharedPreferences prefsPrivate = getSharedPreferences("prefpro",
                    MODE_PRIVATE);
            SplashActivity.isProUser = prefsPrivate.getBoolean("prefprobool", false);
            prefsPrivate.getBoolean("prefprobool", false);

            if(!SplashActivity.isProUser){
                texted.setVisibility(View.INVISIBLE);
                pro.setVisibility(View.VISIBLE);
            }
        }
        else if(SplashActivity.isProUser){

            SharedPreferences prefsPrivate = getSharedPreferences("prefpro",
                    MODE_PRIVATE);
            SplashActivity.isProUser = prefsPrivate.getBoolean("prefprobool", false);
            prefsPrivate.getBoolean("prefprobool", false);

            if(SplashActivity.isProUser){
                texted.setVisibility(View.VISIBLE);
                pro.setVisibility(View.GONE);
            }
        }


        /*
         Android 13 and later need the notification permission
         to be requested at runtime
        */


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The answer arrives in onRequestPermissionsResult with code 101, where a permanent
            // refusal is recorded as "notiKey" false.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        101);
            }
        }


        setSupportActionBar(toolbar);

        loadInterstitialAd();

        // rate dialog

        SharedPreferences prefsPref = getSharedPreferences("ratepref2",
                Context.MODE_PRIVATE);

        // The three flags in "ratepref2" form a launch counter. Launch one turns on
        // secondtimerate, launch two turns it off and turns on thirdtimerate, and launch three
        // shows the dialog and clears thirdtimerate. Because all flags are read before any write,
        // each onCreate advances exactly one step, including the onCreate of a language restart.
        boolean firstTime = prefsPref.getBoolean("firsttimemain", true);
        Log.e("firsttime sharedpref",""+firstTime);

        SharedPreferences prefsSecond = getSharedPreferences("ratepref2",
                Context.MODE_PRIVATE);
        boolean secondTime = prefsSecond.getBoolean("secondtimerate", false);

        SharedPreferences prefsThird = getSharedPreferences("ratepref2",
                Context.MODE_PRIVATE);
        boolean thirdTime = prefsThird.getBoolean("thirdtimerate", false);


        if (thirdTime) {

            // Object of Dialog
            Dialog dialog = new Dialog(this);

            // Setting Content View
            dialog.setContentView(R.layout.rate_dialog);
            // The window is widened to full width and its background made transparent so the
            // dialog's own layout decides how it looks.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so back presses and outside taps do not close it; only the dismiss
            // button, the feedback button's listener or a high rating can.
            dialog.setCancelable(false);


            // Initialize buttons

            Button dismissButton = dialog.findViewById(R.id.dismissrate);
            Button feedbackButton = dialog.findViewById(R.id.feedbackbutton);
            feedbackButton.setVisibility(View.GONE);
            // Setting the rating bar

            RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);

            // A rating of 3 or more opens the app's store page for this package and closes the
            // dialog. A lower rating such as 2.5 only reveals the feedback button, leaving the
            // dialog open.
            ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
                if(ratingBar1.getRating() >= 3){
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    dialog.dismiss();
                }
                else{
                    feedbackButton.setVisibility(View.VISIBLE);
                }
            });

            feedbackButton.setOnClickListener(new RateFeedbackListener(this,dialog));

            dismissButton.setOnClickListener(new MainDialogDismissListener(this,dialog));
            dialog.show();

            SharedPreferences.Editor editorSecond = prefsSecond.edit();
            // Cleared as soon as the dialog is shown, so it does not appear again on later
            // launches.
            editorSecond.putBoolean("thirdtimerate", false);
            editorSecond.apply();



        }


        if (secondTime) {
            SharedPreferences.Editor editorSecond = prefsSecond.edit();
            editorSecond.putBoolean("secondtimerate", false);
            editorSecond.putBoolean("thirdtimerate", true);
            editorSecond.apply();


        }

        if(firstTime) {
            final SharedPreferences.Editor editor = prefsPref.edit();
            editor.putBoolean("firsttimemain", false);
            editor.putBoolean("secondtimerate", true);
            editor.apply();
        }


        // notification access sheet

        notificationAccessSheet = new NotificationAccessSheet();
        // Not cancelable, so the sheet stays up until its own controls close it.
        notificationAccessSheet.setCancelable(false);


        // view pager

        ViewPager viewPager = findViewById(R.id.view_pager);


        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are rebuilt on each onCreate. With "wab" true (the default) there are four tabs and
        // Media sits at index 2; with it false there are three and Media moves to index 1.
        tabLayout.removeAllTabs();

        TabLayout.Tab whatsAppTab = tabLayout.newTab();
        whatsAppTab.setText("WhatsApp");
        tabLayout.addTab(whatsAppTab);

        SharedPreferences sharedPreferences = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        showWabTab = sharedPreferences.getBoolean("wab",true);

        if (showWabTab) {
            TabLayout.Tab businessTab = tabLayout.newTab();
            businessTab.setText("WhatsApp Business");
            tabLayout.addTab(businessTab);
        }

        TabLayout.Tab mediaTab = tabLayout.newTab();
        mediaTab.setText("Media");
        tabLayout.addTab(mediaTab);
        TabLayout.Tab encryptedTab = tabLayout.newTab();
        encryptedTab.setText(getString(R.string.encrypted_messages));
        tabLayout.addTab(encryptedTab);


        // FirstTabFragment is placed into contenedotfrag as the initial content before any tab is
        // selected.
        FirstTabFragment firstTabFragment = new FirstTabFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contenedotfrag,firstTabFragment);
        transaction.commit();


        MainTabSelectListener tabSelectListener = new MainTabSelectListener(this,viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectListener);


        // These views must be assigned here, before onResume calls checkStorageAccess, which uses
        // them on every path.
        permissionLayout = findViewById(R.id.permissionConstraint);
        allowStorageButton = findViewById(R.id.allowStorageButton);
        subscribeButton = findViewById(R.id.subscribenow);

        subscribeButton.setOnClickListener(vx -> {

            startActivity(new Intent(MainActivity.this, SubscribeActivity.class));
        });

        // The flag is reset before SubscribeActivity opens, so it opens only once for each time
        // IntroActivity sets the flag.
        if(IntroActivity.showSubscription){
            IntroActivity.showSubscription = false;
            startActivity(new Intent(MainActivity.this, SubscribeActivity.class));
        }



        // schedule the periodic service wake-up, replacing an earlier one
        serviceWorkRequest = new PeriodicWorkRequest.Builder(ServiceStarter.class, 15, TimeUnit.MINUTES).build();
        // 15 minutes is WorkManager's minimum periodic interval. REPLACE cancels any queued
        // "service_wakeup" work and enqueues the new one, so each onCreate restarts the schedule.
        WorkManager workManager = WorkManager.getInstance(this);
        workManager.enqueueUniquePeriodicWork("service_wakeup", ExistingPeriodicWorkPolicy.REPLACE,
                serviceWorkRequest);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 666, the first denied permission that may no longer show a rationale counts as
        // permanently denied and opens PermissionSheet, which points the user elsewhere since the
        // dialog cannot be requested again.
        if(requestCode == 666){
            for(int pos = 0; pos < permissions.length; pos++){
                String perm = permissions[pos];

                // When no rationale may be shown either, the denial is permanent and
                // PermissionSheet is shown instead.
                if(grantResults[pos] == PackageManager.PERMISSION_DENIED){
                    if(!shouldShowRequestPermissionRationale(perm)){
                        storagePermissionDialog = new PermissionSheet();

                        if(!storagePermissionDialog.isAdded()){
                            storagePermissionDialog.show(getSupportFragmentManager(),storagePermissionDialog.getTag());
                        }
                        // one sheet covers both permissions
                        break;
                    }
                }
            }
        }
        if (requestCode == 101) {
            // The request is treated as permanently refused when a non-granted result comes back
            // and no rationale may be shown (an interrupted request brings no result and is a
            // cancellation). In that case "notiKey" is stored as false.
            if ((grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) && !shouldShowRequestPermissionRationale(permissions[0])) {
                SharedPreferences sharedPreferences = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("notiKey", false);
                editor.apply();
            }
        }



    }


    /**
     * Left empty; fragments calling back through this listener have no effect on the activity.
     */
    @Override
    public void onFragmentInteraction(androidx.fragment.app.Fragment fragment) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Storage is checked before applyLanguage, so the check runs even on a resume that ends in
        // a language restart.
        checkStorageAccess();
        applyLanguage();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // All of this app's posted notifications are cleared each time the screen is resumed.
        notificationManager.cancelAll();
        // If the user did not turn the notification listener service on we prompt him to do so
        String packageName = getPackageName();
        // The secure setting is a colon-separated list of flattened component names, for example
        // "pkg.a/.Svc:pkg.b/.Other". Each entry is parsed and only its package is compared with
        // this app's.
        final String flat = Settings.Secure.getString(this.getContentResolver(),
                "enabled_notification_listeners");
        boolean enabled = false;
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(packageName, cn.getPackageName())) {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        // isFinishing is true after applyLanguage called finish for a restart, so the sheet is not
        // shown on an instance that is closing.
        if(!enabled && !isFinishing()){
            if(!notificationAccessSheet.isAdded()){
                notificationAccessSheet.show(getSupportFragmentManager(),notificationAccessSheet.getTag());
            }
        }


        // super.onResume runs last, after the access checks and the sheet decision.
        super.onResume();
    }

}
