/*
 * Keeps MainActivity's tab bar, its ViewPager and the fragment container R.id.contenedotfrag in
 * step. Each selection moves the pager to the tab's position and puts a new fragment instance into
 * the container. activity.showWabTab decides which screens tabs 1 and 2 show, so one position can
 * map to different fragments. Opening the encrypted-message screen at position 2 or 3 also
 * advances activity.tabCount toward an interstitial ad; MainAdCloseCallback resets that counter
 * when the ad closes. Reselecting or leaving a tab does nothing.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.chat.fragments.DeletedMediaFragment;
import app.chat.fragments.EncryptedMessageFragment;
import app.chat.fragments.FirstTabFragment;
import app.chat.fragments.SecondTabFragment;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;

public class MainTabSelectListener implements TabLayout.OnTabSelectedListener {
        public final MainActivity activity;
    public final ViewPager pager;
    public MainTabSelectListener(MainActivity act, ViewPager p)
    {
        activity = act;
        pager = p;
    }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) 
			{
                // The pager moves first; a position outside 0 to 3 moves it but leaves the
                // container's fragment as it was.
                pager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        // selectedTab is written only for positions 0 and 3; tabs 1 and 2 keep its
                        // previous value.
                        activity.selectedTab = 0;

                        FirstTabFragment first = new FirstTabFragment();
                        FragmentTransaction firstTransaction = activity.getSupportFragmentManager().beginTransaction();

                        firstTransaction.replace(R.id.contenedotfrag, first);
                        // commit() schedules the replace rather than running it at once, and each
                        // selection builds a fresh fragment instead of reusing one.
                        firstTransaction.commit();

                        break;
                    case 1:
                        // With showWabTab on, position 1 shows SecondTabFragment and the
                        // deleted-media screen moves to position 2; with it off, position 1 shows
                        // deleted media.
                        if (activity.showWabTab) {

                            SecondTabFragment second = new SecondTabFragment();
                            FragmentTransaction secondTransaction = activity.getSupportFragmentManager().beginTransaction();

                            secondTransaction.replace(R.id.contenedotfrag, second);
                            secondTransaction.commit();

                        } else {

                            DeletedMediaFragment mediaFragment = new DeletedMediaFragment();
                            FragmentTransaction mediaTransaction = activity.getSupportFragmentManager().beginTransaction();

                            mediaTransaction.replace(R.id.contenedotfrag, mediaFragment);
                            mediaTransaction.commit();
                        }

                        break;
                    case 2:
                        // Position 2 is the encrypted-message screen only when showWabTab is off,
                        // and only then does it count toward the ad.
                        if (!activity.showWabTab) {

                            EncryptedMessageFragment encryptedFragment = new EncryptedMessageFragment();
                            FragmentTransaction encryptedTransaction = activity.getSupportFragmentManager().beginTransaction();

                            encryptedTransaction.replace(R.id.contenedotfrag, encryptedFragment);
                            encryptedTransaction.commit();

                            // Show the interstitial ad once enough tab switches have been counted
                            if (activity.tabCount >= 2) {
                                // With no ad held, this only starts a load and shows nothing. With
                                // an ad held, c(activity) is called and MainAdCloseCallback is
                                // registered, so closing it clears the ad and loads the next.
                                // tabCount resets in both cases.
                                if (activity.interstitialAd == null) {
                                    activity.loadInterstitialAd();
                                } else {
                                    activity.interstitialAd.c(activity);
                                    activity.interstitialAd.b(new MainAdCloseCallback(activity));
                                }
                                activity.tabCount = 0;
                            }
                            // Trace from 0: visits take the counter 0→1, 1→2, and the third visit
                            // finds 2, tries the ad, resets and leaves it at 1. After that, a try
                            // comes every second visit, unless MainAdCloseCallback sets the
                            // counter back to 0.
                            activity.tabCount++;

                        } else {

                            DeletedMediaFragment mediaFragment = new DeletedMediaFragment();
                            FragmentTransaction mediaTransaction = activity.getSupportFragmentManager().beginTransaction();
                            mediaTransaction.replace(R.id.contenedotfrag, mediaFragment);
                            mediaTransaction.commit();

                        }

                        break;

                    case 3:
                        activity.selectedTab = 3;

                        EncryptedMessageFragment encryptedFragment = new EncryptedMessageFragment();
                        FragmentTransaction encryptedTransaction = activity.getSupportFragmentManager().beginTransaction();

                        encryptedTransaction.replace(R.id.contenedotfrag, encryptedFragment);
                        encryptedTransaction.commit();

                        // Same threshold as position 2; both positions share one tabCount, so
                        // visits to either add up toward the next try.
                        if (activity.tabCount >= 2) {

                            if (activity.interstitialAd == null) {
                                activity.loadInterstitialAd();
                            } else {
                                activity.interstitialAd.c(activity);
                                activity.interstitialAd.b(new MainAdCloseCallback(activity));
                            }

                            activity.tabCount = 0;

                        }

                        activity.tabCount++;

                        break;

                }

    }

}
