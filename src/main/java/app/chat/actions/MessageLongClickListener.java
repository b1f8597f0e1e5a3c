/*
 * Starts and runs multi-select for the message list. The first long press on a row opens a
 * contextual action mode, and its prepare step turns on the fragment's selectionMode, selects the
 * pressed row and keeps the mode title equal to the selected count. Later long presses only toggle
 * a row, as taps do in the other listeners. The menu either copies the selected messages to the
 * clipboard as timestamped lines or, after a confirmation dialog, deletes them from storage and
 * from the fragment's list. However the mode ends, the selection state and the observers the mode
 * added are cleared.
 */
package app.chat.actions;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.gallemex.secretchat.R;

import app.model.ContactViewModel;

import org.json.JSONException;

public class MessageLongClickListener implements View.OnLongClickListener{

    public final MessageListFragment fragment;
    public final MessageListFragment.MessageHolder holder ;

    public MessageLongClickListener(MessageListFragment messageListFragment, MessageListFragment.MessageHolder holder) {

        this.fragment = messageListFragment;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {

        // Only a long press outside selection mode creates a new action mode, so one mode is open
        // at a time.
        if (!fragment.selectionMode) {

            ActionMode.Callback modeCallBack = new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                    // The mode is stored on the fragment before the menu is inflated. Returning
                    // true lets Android go ahead and show the mode.
                    fragment.actionMode = mode;
                    mode.getMenuInflater().inflate(R.menu.menu_messages, menu);
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(final ActionMode mode, Menu menu) {

                    // Android calls this after creation and again whenever the mode is
                    // invalidated. Each call toggles the pressed holder and adds one more count
                    // observer, and all of them are removed in onDestroyActionMode.
                    fragment.selectionMode = true;
                    MessageListFragment.toggleSelection(fragment, holder);

                    // The title is just the number, so three selected rows show "3".
                    fragment.viewModel.selectedCount.observe((LifecycleOwner) fragment.activity, count -> mode.setTitle(String.format("%s", count)));

                    return true;
                }

                @Override
                public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

                    switch (item.getItemId()) {

                        case R.id.menu_copy: {

                            StringBuilder messages = new StringBuilder();

                            // Messages are copied in the order they sit in selectedMessages, one
                            // line each. A received message becomes "[time] sender: text" and one
                            // of your own becomes "[time] You: text".
                            for (ContactViewModel message : fragment.selectedMessages) {

                                boolean sentByMe = message.sentByMe;

                                String messageText = "???";
                                String linePrefix = "[";

                                if (!sentByMe) {

                                    linePrefix = linePrefix + fragment.formatTime(message.createdAt) + "] " + message.sender + ": ";

                                    messageText = linePrefix + message.text + "\n";
                                } else {

                                    linePrefix = linePrefix + fragment.formatTime(message.createdAt) + "] " + "You" + ": ";

                                    messageText = linePrefix + message.text + "\n";
                                }

                                messages.append(messageText);
                            }

                            //Remove the last new line command... otherwise the line break will appear at end of text
                            int last_newline_index = messages.lastIndexOf("\n");
                            // For two selected messages the builder holds "line1\nline2\n", and
                            // cutting at the last newline leaves "line1\nline2".
                            String our_text = messages.substring(0, last_newline_index);

                            ClipboardManager clipboard = (ClipboardManager) fragment.activity.getSystemService(Activity.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Message text", our_text);
                            clipboard.setPrimaryClip(clip);

                            Toast.makeText(fragment.activity, "Message copied", Toast.LENGTH_SHORT).show();

                            // Finishing the mode runs onDestroyActionMode, which clears the
                            // selection and leaves selection mode.
                            mode.finish();

                            break;
                        }

                        case R.id.menu_delete:

                            // An empty selection opens no dialog, and the mode stays open.
                            if (fragment.selectedMessages.size() != 0) {

                                // A one-element array lets the observer object write the count
                                // where this code can read it afterwards. It starts empty until a
                                // value arrives.
                                String[] msglen = {""};

                                //Observe the count of selected messages and store it into msglen
                                fragment.viewModel.selectedCount.observe((LifecycleOwner) fragment.activity, new FirstValueObserver(msglen));

                                //Time to create a Dialog (instead of an Alert-Dialog):
                                Dialog dialog = new Dialog(fragment.activity);
                                dialog.setContentView(R.layout.delete_dialog);

                                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                                Button cancelButton = dialog.findViewById(R.id.cancelperm);
                                Button deleteButton = dialog.findViewById(R.id.allow);
                                TextView header = dialog.findViewById(R.id.titlesheet);
                                TextView description = dialog.findViewById(R.id.descriptionsheet);

                                // A count of 2 or more uses the plural header from resources, such
                                // as "2 Messages selected". A count of 1 uses the singular texts.
                                if (Integer.parseInt(msglen[0]) > 1) {

                                    header.setText(fragment.context.getResources().getString(R.string.delete_messages));
                                    description.setText(msglen[0] + " Messages selected");
                                } else {

                                    header.setText("Delete message");
                                    description.setText(msglen[0] + " Message selected");
                                }

                                cancelButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // Deletion happens only on confirm. Cancel just closes the dialog
                                // and leaves the action mode and selection as they were.
                                deleteButton.setOnClickListener(v -> deleteSelected(dialog, mode, v));

                                dialog.show();
                            }

                            break;
                    }

                    return true;
                }

                public void deleteSelected(Dialog dialog, ActionMode mode, View v) {

                    // The label lets a failed store delete jump straight to the next selected
                    // message, skipping the list removal below.
                    selected:
                    for(ContactViewModel selectedDeletedMgs : fragment.selectedMessages) {


                        for(int i = 0; i < fragment.messages.size(); i++) {

                            // Matching uses equals. Each index that matches calls deleteMessage
                            // with the position from indexOf, which is the first equal entry's
                            // index, not necessarily i.
                            if(fragment.messages.get(i).equals(selectedDeletedMgs)) {

                                try {

                                    fragment.deleteMessage(selectedDeletedMgs.name, fragment.messages.indexOf(selectedDeletedMgs));
                                } catch (JSONException e) {

                                    e.printStackTrace();
                                    // still stored, so it stays in the list
                                    continue selected;
                                }
                            }
                        }

                        // Reached only when no deleteMessage call for this message threw. It drops
                        // the first entry equal to the selected message from the fragment's list.
                        fragment.messages.remove(selectedDeletedMgs);
                    }

                    dialog.dismiss();
                    // Closing the mode triggers onDestroyActionMode, which clears the selection
                    // and refreshes the adapter.
                    mode.finish();
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                    // All four resets are needed together, so that rows lose their selected look
                    // when the adapter redraws every row below.
                    fragment.selectionMode = false;
                    fragment.allowSelection = false;
                    // the observers added while this mode ran go with it
                    fragment.viewModel.selectedCount.removeObservers((LifecycleOwner) fragment.activity);
                    fragment.selectedMessages.clear();
                    fragment.adapter.notifyDataSetChanged();
                }
            };

            ((AppCompatActivity) view.getContext()).startActionMode(modeCallBack);
        } else {

            // Once selection mode is on, a long press acts like a tap and toggles this row.
            MessageListFragment.toggleSelection(fragment, holder);
        }

        // Returning true consumes the long press, so no click is also delivered for it.
        return true;
    }

}
