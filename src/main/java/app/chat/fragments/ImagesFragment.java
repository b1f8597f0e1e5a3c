package app.chat.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.services.MediaObserverService;

import app.chat.actions.PictureAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The pictures of one of WhatsApp's media folders (the one MediaObserverService watches) in a grid,
 * or a line saying there are none.
 */
public class ImagesFragment extends Fragment {

    public String folderName = "WhatsApp Images";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storage, container, false);

        // Only the folder's own files: its "Sent" and "Private" sub-folders are left out.
        ArrayList<File> files = new ArrayList<>();
        File[] allFiles = new File(MediaObserverService.whatsAppMediaDir(), folderName).listFiles();
        if (allFiles != null) {
            for (File file : allFiles) {
                if (file.isFile() && !file.getName().equals(".nomedia")) {
                    files.add(file);
                }
            }
        }

        RecyclerView recyclerView = view.findViewById(R.id.storage_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new PictureAdapter(files, getActivity()));
        view.findViewById(R.id.empty_text).setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
