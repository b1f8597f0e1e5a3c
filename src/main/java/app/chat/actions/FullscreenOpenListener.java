/*
 * Opens a picture in FullscreenImageActivity with a shared-element animation from the row's
 * thumbnail; PictureAdapter creates one per bind with the row's file and holder.
 */
package app.chat.actions;

import android.app.ActivityOptions;
import android.content.Intent;
import android.util.Pair;
import android.view.View;

import com.gallemex.secretchat.activitys.FullscreenImageActivity;

import java.io.File;

public class FullscreenOpenListener implements View.OnClickListener {

    public final PictureAdapter adapter;
    public final File file;
    public final PictureAdapter.PictureItemHolder holder;

    public FullscreenOpenListener(PictureAdapter adapter, File file, PictureAdapter.PictureItemHolder holder) {
        this.adapter = adapter;
        this.file = file;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent (adapter.activity, FullscreenImageActivity.class);
        // The extra named "uri" carries the absolute file path, not a URI string.
        intent.putExtra("uri", file.getAbsolutePath());

        // The thumbnail is paired with the transition name "profile"; the animation only runs if a
        // view in the started activity has that same name.
        Pair<View, String> p1 = Pair.create((View)holder.picture, "profile");
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(adapter.activity, p1);
        adapter.activity.startActivity(intent, options.toBundle());
    }
}
