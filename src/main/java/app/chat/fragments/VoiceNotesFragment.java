/*
 * Gathers every file ending in ".opus" under the voice-notes folder that MediaObserverService
 * names inside WhatsApp's media directory, walking into all sub-folders. The files go to a
 * VoiceAdapter in a vertical list, and the empty line is shown when none are found. Files are read
 * once, when the view is created.
 */
package app.chat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.services.MediaObserverService;

import app.chat.actions.VoiceAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The .opus voice notes of WhatsApp's "WhatsApp Voice Notes" folder, which keeps them in
 * sub-folders, in a list of players, or a line saying there are none.
 */
public class VoiceNotesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage, container, false);

        ArrayList<File> notes = new ArrayList<>();
        // The result is filled in place: addNotes appends to notes and returns nothing.
        addNotes(new File(MediaObserverService.whatsAppMediaDir(), MediaObserverService.voiceNotes), notes);

        RecyclerView recyclerView = view.findViewById(R.id.storage_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new VoiceAdapter(notes, getActivity()));
        view.findViewById(R.id.empty_text).setVisibility(notes.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Depth-first walk: sub-folders are searched before later files of the same folder, so each
     * note follows its sub-folder's order as listFiles gives it.
     */
    public void addNotes(File folder, ArrayList<File> notes) {
        File[] allFiles = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which then adds nothing.
        if (allFiles == null) {
            return;
        }
        for (File file : allFiles) {
            if (file.isDirectory()) {
                addNotes(file, notes);
            } else if (file.getName().endsWith(".opus")) {
                notes.add(file);
            }
        }
    }
}
