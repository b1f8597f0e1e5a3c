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
                pager.setCurrentItem(tab.getPosition());
                switch (tab.getPosition()) {
                    case 0:
                        activity.initialLanguage = 0;

                        FirstTabFragment first = new FirstTabFragment();
                        FragmentTransaction firstfragmentManager = activity.getSupportFragmentManager().beginTransaction();

                        firstfragmentManager.replace(R.id.contenedotfrag, first);
                        firstfragmentManager.commit();

                        break;
                    case 1:
                        if (activity.showWabTab) {

                            SecondTabFragment second = new SecondTabFragment();
                            FragmentTransaction secondfragmentManager = activity.getSupportFragmentManager().beginTransaction();

                            secondfragmentManager.replace(R.id.contenedotfrag, second);
                            secondfragmentManager.commit();

                        } else {

                            DeletedMediaFragment notavailabe = new DeletedMediaFragment();
                            FragmentTransaction notavailabefragmentManager = activity.getSupportFragmentManager().beginTransaction();

                            notavailabefragmentManager.replace(R.id.contenedotfrag, notavailabe);
                            notavailabefragmentManager.commit();
                        }

                        break;
                    case 2:
                        if (!activity.showWabTab) {

                            EncryptedMessageFragment enmessage = new EncryptedMessageFragment();
                            FragmentTransaction enmessagefragmentManager = activity.getSupportFragmentManager().beginTransaction();

                            enmessagefragmentManager.replace(R.id.contenedotfrag, enmessage);
                            enmessagefragmentManager.commit();

                            // Show the interstitial ad once enough tab switches have been counted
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

                        } else {

                            DeletedMediaFragment r = new DeletedMediaFragment();
                            FragmentTransaction f2 = activity.getSupportFragmentManager().beginTransaction();
                            f2.replace(R.id.contenedotfrag, r);
                            f2.commit();

                        }

                        break;

                    case 3:
                        activity.initialLanguage = 3;

                        EncryptedMessageFragment enmessage = new EncryptedMessageFragment();
                        FragmentTransaction enmessagefragmentManager = activity.getSupportFragmentManager().beginTransaction();

                        enmessagefragmentManager.replace(R.id.contenedotfrag, enmessage);
                        enmessagefragmentManager.commit();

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
