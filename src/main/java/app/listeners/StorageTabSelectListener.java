/*
 * Keeps the pager and the fragment container in step with the storage screen's tabs. On each
 * selection the pager moves to the tab's index and a new fragment for that tab replaces whatever
 * is in contenedotfrag; unselect and reselect do nothing.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.chat.fragments.ImagesFragment;
import app.chat.fragments.StickersFragment;
import app.chat.fragments.VoiceNotesFragment;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;
import com.gallemex.secretchat.activitys.StorageManager;

/**
 * Moves the pager to the selected tab and puts that tab's fragment in contenedotfrag: Images,
 * Stickers, Audio.
 */
public class StorageTabSelectListener implements TabLayout.OnTabSelectedListener {
    public final StorageManager activity;
    public final ViewPager pager;

    public StorageTabSelectListener(StorageManager act, ViewPager p) {
        activity = act;
        pager = p;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pager.setCurrentItem(tab.getPosition());
        Fragment fragment;
        // Tab 1 shows stickers and tab 2 voice notes; tab 0 and any other index fall back to
        // images.
        switch (tab.getPosition()) {
            case 1:
                fragment = new StickersFragment();
                break;
            case 2:
                fragment = new VoiceNotesFragment();
                break;
            default:
                fragment = new ImagesFragment();
        }
        // A fresh fragment is made on each selection, so the tab's files are listed again.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenedotfrag, fragment).commit();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
