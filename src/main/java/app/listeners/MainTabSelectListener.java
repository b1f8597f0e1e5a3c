package app.listeners;

import androidx.viewpager.widget.ViewPager;

import app.chat.fragments.DeletedMediaFragment;
import app.chat.fragments.EncryptedMessageFragment;
import app.chat.fragments.FirstTabFragment;
import app.chat.fragments.SecondTabFragment;

import c.p.d.a;
import c.p.d.k0;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.MainActivity;

public class MainTabSelectListener implements TabLayout.d_2 {
        public final MainActivity activity;
    public final ViewPager pager;
    public MainTabSelectListener(MainActivity act, ViewPager p)
    {
        activity = act;
        pager = p;
    }

            @Override
            public void a(TabLayout.g_2 tab) {

            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) 
			{
                pager.setCurrentItem(tab.d);
                switch (tab.d) {
                    case 0:
                        activity.initialLanguage = 0;

                        SecondTabFragment second = new SecondTabFragment();
                        k0 secondfragmentManager = new a(activity.t());

                        secondfragmentManager.h(R.id.contenedotfrag, second);
                        secondfragmentManager.c();

                        break;
                    case 1:
                        if (activity.showWabTab) {

                            FirstTabFragment first = new FirstTabFragment();
                            k0 firstfragmentManager = new a(activity.t());

                            firstfragmentManager.h(R.id.contenedotfrag, first);
                            firstfragmentManager.c();

                        } else {

                            DeletedMediaFragment notavailabe = new DeletedMediaFragment();
                            k0 notavailabefragmentManager = new a(activity.t());

                            notavailabefragmentManager.h(R.id.contenedotfrag, notavailabe);
                            notavailabefragmentManager.c();
                        }

                        break;
                    case 2:
                        if (!activity.showWabTab) {

                            EncryptedMessageFragment enmessage = new EncryptedMessageFragment();
                            k0 enmessagefragmentManager = new a(activity.t());

                            enmessagefragmentManager.h(R.id.contenedotfrag, enmessage);
                            enmessagefragmentManager.c();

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
                            k0 f2 = new a(activity.t());
                            f2.h(R.id.contenedotfrag, r);
                            f2.c();

                        }

                        break;

                    case 3:
                        activity.initialLanguage = 3;

                        EncryptedMessageFragment enmessage = new EncryptedMessageFragment();
                        k0 enmessagefragmentManager = new a(activity.t());

                        enmessagefragmentManager.h(R.id.contenedotfrag, enmessage);
                        enmessagefragmentManager.c();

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
