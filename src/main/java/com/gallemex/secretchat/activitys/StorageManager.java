package com.gallemex.secretchat.activitys;

import android.database.DataSetObservable;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import c.b.k.h_2;
import c.p.d.b0;
import c.p.d.k0;

import com.google.android.material.tabs.TabLayout;
import com.gallemex.secretchat.R;

import app.chat.fragments.ImagesFragment;
import app.chat.fragments.StickersFragment;
import app.chat.fragments.VoiceNotesFragment;
import app.listeners.StorageTabSelectListener;

import java.util.ArrayList;

/**
 * Storage screen with Images, Stickers and Audio tabs.
 */
public class StorageManager extends h_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage);


        setTitle("Storage Manager");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        C(toolbar);
        // Cleared after the toolbar is set so the toolbar shows no title text.
        setTitle("");

        ImageView backIcon = findViewById(R.id.backicon);
        backIcon.setOnClickListener(v -> finish());

        // view pager

        b0 _fragmentManger = t();
        DataSetObservable _dataSet = new DataSetObservable();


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

        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);


        // The Images fragment goes into contenedotfrag directly as the default view.
        // StorageTabSelectListener receives later tab selections together with the pager.
        ImagesFragment imagesFragment = new ImagesFragment();
        k0 transaction = new c.p.d.a(t());
        transaction.h(R.id.contenedotfrag,imagesFragment);
        transaction.c();

        viewPager.b(new TabLayout.h_2(tabLayout));
        StorageTabSelectListener tabSelectListener = new StorageTabSelectListener(this,viewPager);
        if (!tabLayout.U.contains(tabSelectListener)) {
            tabLayout.U.add(tabSelectListener);
        }

    }
}
