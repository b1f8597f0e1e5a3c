package com.gallemex.secretchat.activitys;

import android.app.Application;

import com.gallemex.secretchat.utils.AppOpenManager;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The Application. It installs the emoji provider the chat screens use and starts the app-open ad
 * manager.
 */
public class AppClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EmojiManager.install(new GoogleEmojiProvider());
        new AppOpenManager(this);
    }
}
