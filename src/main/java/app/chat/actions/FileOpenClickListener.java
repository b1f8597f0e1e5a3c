/*
 * Handles a tap on a file item in the message list. While the fragment is in selection mode, the
 * tap toggles that message's selection; otherwise it opens the file in the fullscreen viewer
 * activity.
 */
package app.chat.actions;

import android.content.Intent;
import android.view.View;

import com.gallemex.secretchat.activitys.FullscreenImageActivity;

import java.io.File;

public class FileOpenClickListener implements View.OnClickListener{

    public final MessageListFragment fragment;
    public final MessageListFragment.MessageHolder holder;
    public final File file;

    public FileOpenClickListener(MessageListFragment messageListFragment, MessageListFragment.MessageHolder holder, File file) {

        this.fragment = messageListFragment;
        this.holder = holder;
        this.file = file;
    }

    @Override
    public void onClick(View v) {

        if(fragment.selectionMode) {

            MessageListFragment.toggleSelection(fragment, holder);
        } else {

            Intent intent = new Intent(fragment.activity, FullscreenImageActivity.class);
            // Passes a plain absolute file path, not a content URI, under the extra key "uri".
            intent.putExtra("uri", file.getAbsolutePath());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.activity.startActivity(intent);
        }
    }
}
