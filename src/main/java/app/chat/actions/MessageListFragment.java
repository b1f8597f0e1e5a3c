/*
 * Shows the kept messages of one chat and lets the user pick some for the action mode.
 * onCreateView reads the host activity's "package" and "name" extras, loads that chat's JSON array
 * from the preferences file named by the package into messages, and builds an adapter and a
 * RecyclerView in code. Row taps and long presses go to listener classes that call back into
 * toggleSelection, which updates selectedMessages, the count LiveData and the action mode.
 * deleteMessage works on the stored array only; the in-memory lists and the adapter are left as
 * they are.
 */
package app.chat.actions;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gallemex.secretchat.R;

import app.model.ContactViewModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;

/**
 * The kept messages of one chat (intent extras "package" and "name" of the host activity), in
 * order. A long press starts selection, taps then toggle; the action mode copies or deletes.
 */
public class MessageListFragment extends Fragment {

    /**
     * selectionMode and allowSelection are read and set by the row listeners; toggleSelection
     * clears allowSelection when nothing stays selected.
     */
    public boolean selectionMode, allowSelection;
    public ActionMode actionMode;
    public SelectionViewModel viewModel;
    public Activity activity;
    public Context context;
    public String chatPackage, chatName;
    /**
     * Kept in stored order, so an adapter position is also an index into the chat's stored array.
     */
    public ArrayList<ContactViewModel> messages = new ArrayList<>();
    /**
     * Holds the same objects as messages, and ContactViewModel does not override equals, so
     * contains and remove match by reference.
     */
    public ArrayList<ContactViewModel> selectedMessages = new ArrayList<>();
    public RecyclerView.Adapter<MessageHolder> adapter;
    public RecyclerView recyclerView;

    // the number of selected messages, as text, for the action mode's title
    public static class SelectionViewModel extends ViewModel {
        public final MutableLiveData<String> selectedCount = new MutableLiveData<>();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public final LinearLayout bubble;
        public final TextView sender, message, time;
        public final ImageView picture;

        public MessageHolder(View view) {
            super(view);
            bubble = view.findViewById(R.id.bubble);
            sender = view.findViewById(R.id.sender);
            message = view.findViewById(R.id.message);
            time = view.findViewById(R.id.time);
            picture = view.findViewById(R.id.picture);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        context = getContext();
        viewModel = new ViewModelProvider(this).get(SelectionViewModel.class);
        chatPackage = activity.getIntent().getStringExtra("package");
        chatName = activity.getIntent().getStringExtra("name");

        try {
            // The preferences file is named after the chat's package and each key is a chat name;
            // a missing chat reads as an empty array, and a parse error stops loading, keeping the
            // messages read so far.
            JSONArray array = new JSONArray(context.getSharedPreferences(chatPackage, Context.MODE_PRIVATE).getString(chatName, "[]"));
            for (int i = 0; i < array.length(); i++) {
                messages.add(ContactViewModel.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new RecyclerView.Adapter<MessageHolder>() {

            @Override
            public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                MessageHolder holder = new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item, parent, false));
                // Listeners are set once per holder here rather than per bind, so they look up the
                // row through the holder's adapter position when tapped.
                holder.itemView.setOnClickListener(new SelectionClickListener(MessageListFragment.this, holder));
                holder.itemView.setOnLongClickListener(new MessageLongClickListener(MessageListFragment.this, holder));
                holder.picture.setOnLongClickListener(new MessageLongClickListener(MessageListFragment.this, holder));
                return holder;
            }

            @Override
            public void onBindViewHolder(MessageHolder holder, int position) {
                ContactViewModel message = messages.get(position);
                holder.sender.setText(message.sender);
                holder.message.setText(message.text);
                holder.time.setText(formatTime(message.createdAt));
                // own messages on the right in the bubble colour, received ones on the left in white
                ((LinearLayout) holder.itemView).setGravity(message.sentByMe ? Gravity.END : Gravity.START);
                holder.bubble.setBackgroundColor(message.sentByMe ? ContextCompat.getColor(context, R.color.chatbubblecolor) : Color.WHITE);
                // Selected rows are shaded light grey; toggleSelection redraws a row so this line
                // runs again after each change.
                holder.itemView.setBackgroundColor(selectedMessages.contains(message) ? Color.LTGRAY : Color.TRANSPARENT);
                // Rows are reused, so visibility is set on every bind; otherwise a text row could
                // keep a picture from an earlier message.
                holder.picture.setVisibility(message.path == null ? View.GONE : View.VISIBLE);
                if (message.path != null) {
                    File file = new File(message.path);
                    Glide.with(MessageListFragment.this).load(file).into(holder.picture);
                    // The open listener is replaced on each bind because it carries this row's
                    // file.
                    holder.picture.setOnClickListener(new MediaOpenClickListener(MessageListFragment.this, holder, file));
                }
            }

            @Override
            public int getItemCount() {
                return messages.size();
            }
        };

        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end fills the list from the bottom, so the last stored message sits at
        // the bottom edge when the chat opens.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Day, month, four-digit year, then 24-hour hours and minutes, in the device's time zone.
     */
    public String formatTime(long time) {
        return DateFormat.format("dd/MM/yyyy HH:mm", time).toString();
    }

    /** Removes the message at index from the chat's stored array, with its picture. */
    public void deleteMessage(String name, int index) throws JSONException {
        SharedPreferences prefs = context.getSharedPreferences(chatPackage, Context.MODE_PRIVATE);
        // The array is read fresh from storage, so index must point into the stored order, which
        // matches messages only while both come from the same data.
        JSONArray array = new JSONArray(prefs.getString(name, "[]"));
        // toJson leaves out a null path, so optString falls back to null and messages without a
        // picture skip the delete.
        String path = array.getJSONObject(index).optString("path", null);
        if (path != null) {
            new File(path).delete();
        }
        array.remove(index);
        // a chat with no message left leaves the chat list
        if (array.length() == 0) {
            // Removing the key drops the chat from the lists built from this file.
            prefs.edit().remove(name).apply();
        } else {
            prefs.edit().putString(name, array.toString()).apply();
        }
    }

    /**
     * Flips the row's membership in selectedMessages: remove returns false when the message was
     * not selected, and only then is it added.
     */
    public static void toggleSelection(MessageListFragment fragment, MessageHolder holder) {
        ContactViewModel message = fragment.messages.get(holder.getAdapterPosition());
        if (!fragment.selectedMessages.remove(message)) {
            fragment.selectedMessages.add(message);
        }
        fragment.adapter.notifyItemChanged(holder.getAdapterPosition());
        // Posts the new count as text; with two messages selected the action mode's title observer
        // gets "2".
        fragment.viewModel.selectedCount.setValue(String.valueOf(fragment.selectedMessages.size()));
        // the last message unselected ends the selection
        fragment.allowSelection = !fragment.selectedMessages.isEmpty();
        if (!fragment.allowSelection) {
            // Assumes an action mode is running, which holds once a long press has started
            // selection.
            fragment.actionMode.finish();
        }
    }
}
