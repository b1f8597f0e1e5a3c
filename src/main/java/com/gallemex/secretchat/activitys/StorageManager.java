/*
 * Shows three storage pages (images, stickers, audio) in a ViewPager with a TabLayout that follows
 * the pager. The fragments and their titles are built up front in two parallel lists that the
 * adapter indexes by position. Page swipes and tab taps are connected both ways through the two
 * listeners added at the end.
 */
package com.gallemex.secretchat.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;

import app.chat.fragments.ImagesFragment;
import app.chat.fragments.StickersFragment;
import app.chat.fragments.VoiceNotesFragment;
import app.listeners.StorageTabSelectListener;

import java.util.ArrayList;

public class StorageManager extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage);


        // The title is set to "" after setSupportActionBar, so the toolbar ends up with no title
        // text.
        setTitle("Storage Manager");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        setTitle("");

        ImageView backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(v -> finish());

        // view pager

        FragmentManager fragmentManager = getSupportFragmentManager();


        // The fragment list and the titulos list are kept in the same order, so position i in one
        // matches position i in the other; adding a page means adding to both.
        ArrayList adapters = new ArrayList<>();
        ArrayList<String> titulos = new ArrayList<String>();


        adapters.add(new ImagesFragment());
        titulos.add("Images");

        adapters.add(new StickersFragment());
        titulos.add("Stickers");

        adapters.add(new VoiceNotesFragment());
        titulos.add("Audio");



        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches RESUMED.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) adapters.get(position);
            }

            @Override
            public int getCount() {
                return adapters.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titulos.get(position);
            }
        });
        // The tabs are created from getPageTitle, so the tab labels come from titulos.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);


        // A separate ImagesFragment instance is put into contenedotfrag, apart from the one held
        // by the pager.
        ImagesFragment imagesFragment = new ImagesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contenedotfrag,imagesFragment);
        transaction.commit();

        // The page-change listener moves the tab indicator on swipes, and StorageTabSelectListener
        // receives the pager for tab selections.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        StorageTabSelectListener tabSelectListener = new StorageTabSelectListener(this,viewPager);
        tabLayout.addOnTabSelectedListener(tabSelectListener);

    }
}
