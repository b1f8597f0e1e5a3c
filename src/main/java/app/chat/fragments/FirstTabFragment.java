/*
 * Lists the chats kept in the preferences file named after chatPackage, one row per chat showing
 * its latest stored message, newest chat first. The list is rebuilt in onResume on each return, so
 * chats added or removed while away are shown. A row tap opens ActivityListMessages with the
 * package and chat name as extras, which MessageListFragment reads back. The options menu opens
 * the settings and the storage screen.
 */
package app.chat.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SettingsActivity;
import com.gallemex.secretchat.activitys.ActivityListMessages;
import com.gallemex.secretchat.activitys.StorageManager;

import app.model.ContactViewModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * The WhatsApp chats kept by NotificationListener, newest first, each with its last message. A tap
 * opens the chat's messages.
 */
public class FirstTabFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragment);
    }

    /**
     * Names the preferences file read in onResume and is passed on as the "package" extra;
     * SecondTabFragment sets it in its constructor, before any lifecycle call reads it.
     */
    public String chatPackage = "com.whatsapp";
    // each chat's last message
    public ArrayList<ContactViewModel> chats = new ArrayList<>();
    public RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.settings_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each case returns false, including after starting an activity.
        switch (item.getItemId()) {

            case R.id.action_setting:

                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return false;

            case R.id.storage:

                startActivity(new Intent(getActivity(), StorageManager.class));
                return false;

            default:

                return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        emptyText = view.findViewById(R.id.emptyText);

        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, so an empty anonymous subclass is made; rows look up
                // their views on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ContactViewModel chat = chats.get(position);
                ((TextView) holder.itemView.findViewById(R.id.chatName)).setText(chat.name);
                ((TextView) holder.itemView.findViewById(R.id.lastMessage)).setText(chat.sender + ": " + chat.text);
                ((TextView) holder.itemView.findViewById(R.id.lastTime)).setText(DateFormat.format("dd/MM/yyyy HH:mm", chat.createdAt));
                // Set on every bind so the reused row opens the chat now bound to it.
                holder.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), ActivityListMessages.class);
                    intent.putExtra("package", chatPackage);
                    intent.putExtra("name", chat.name);
                    startActivity(intent);
                });
            }

            @Override
            public int getItemCount() {
                return chats.size();
            }
        };

        RecyclerView recyclerView = view.findViewById(R.id.chatList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    // read again on each return, so new and deleted messages show
    @Override
    public void onResume() {
        super.onResume();

        // Cleared first so that repeated resumes do not list a chat twice.
        chats.clear();
        // Mode 0 is MODE_PRIVATE; each entry's key is a chat name and its value that chat's JSON
        // array.
        for (Map.Entry<String, ?> entry : getActivity().getSharedPreferences(chatPackage, 0).getAll().entrySet()) {
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                // The last element is taken as the chat's latest message; an empty array or a bad
                // entry throws JSONException, and that chat is left out of the list.
                chats.add(ContactViewModel.fromJson(array.getJSONObject(array.length() - 1)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Descending by createdAt: a chat whose last message is at 5000 ms comes before one at
        // 3000 ms.
        Collections.sort(chats, (a, b) -> Long.compare(b.createdAt, a.createdAt));
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
