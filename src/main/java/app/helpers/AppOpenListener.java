package app.helpers;

import com.gallemex.secretchat.utils.AppOpenManager;

import d.c.b.c.a.l;

/**
 * The full-screen callback AppOpenManager gives its app-open ad. When the ad closes it drops the
 * ad, clears isShowingAd and loads the next one.
 */
public class AppOpenListener extends l {
    public final AppOpenManager manager;

    public AppOpenListener(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }
}
