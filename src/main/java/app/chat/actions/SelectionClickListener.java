/*
 * Tap handler for a message row that acts only while the fragment is in selection mode, where it
 * toggles that row's selection. Outside selection mode a tap does nothing here.
 */
package app.chat.actions;

import android.view.View;

public class SelectionClickListener implements View.OnClickListener{

    public final MessageListFragment fragment;
    public final MessageListFragment.MessageHolder holder;

    public SelectionClickListener(MessageListFragment messageListFragment, MessageListFragment.MessageHolder holder) {

        this.fragment = messageListFragment;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        if(fragment.selectionMode) {

            MessageListFragment.toggleSelection(fragment, holder);
        }
    }
}
