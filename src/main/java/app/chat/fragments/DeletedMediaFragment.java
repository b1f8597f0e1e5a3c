/*
 * Lists the files kept in the app-name folder under the app's private files directory, newest
 * first, each labelled with a day string, in a sticky timeline RecyclerView. onCreateView builds
 * one MessageRecord per file and hands the same list to DeletedFilesHeaderAdapter for the
 * decoration and to MediaAdapter for the rows, so both see identical positions. The options menu
 * opens the settings or storage screens. It can also, after a confirmation dialog, delete each
 * entry directly inside that folder and swap in a fresh instance of this fragment, which rebuilds
 * the list from the emptied folder.
 */
package app.chat.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SettingsActivity;
import com.gallemex.secretchat.activitys.StorageManager;

import app.chat.actions.MediaAdapter;
import app.model.MessageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import k.a.a.e.b_2;

import xyz.sangcomz.stickytimelineview.TimeLineRecyclerView;

public class DeletedMediaFragment extends Fragment {

    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deleted, container, false);
        String customPath, seperator = File.separator;
        activity = getActivity();

        ContextWrapper contextWrapper = new ContextWrapper(activity);

        File directory = contextWrapper.getFilesDir();

        // The same folder path is rebuilt in onOptionsItemSelected for deletion, so both places
        // must stay in step.
        customPath = directory + seperator + this.getResources().getString(R.string.app_name);
        File files_storage = new File(customPath);

        TimeLineRecyclerView recyclerView = (TimeLineRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 1, false));

        ArrayList<MessageRecord> arrayList = new ArrayList<MessageRecord>();

        File[] allFileAndDirectory = files_storage.listFiles();
        // listFiles gives null when the folder does not exist or cannot be read, and then the list
        // simply stays empty.
        if (allFileAndDirectory != null) {
            // Newest first, so that each day's files follow one another under one header
            Arrays.sort(allFileAndDirectory, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));


            for (File file : allFileAndDirectory) {

                MessageRecord messageRecord;

                String fileName = file.getName();

                // Entries whose name contains ".Cached Files" are left out of the list entirely.
                if (!file.getName().contains(".Cached Files")) {

                    long hour = file.lastModified();
                    String date = "today";

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(hour);
                    Calendar today = Calendar.getInstance();
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DATE, -1);
                    // Both year and day of year are compared, so a file from the same calendar day
                    // in another year does not count as today. On the first day of a year, the
                    // yesterday check correctly matches the last day of the previous year.
                    if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {

                        date = "Today";
                    } else if (yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterday.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {

                        date = "Yesterday";
                    } else {

                        if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

                            // Files from earlier this year show weekday, month name and day
                            // without a year, for example "Friday, June 7".
                            date = DateFormat.format("EEEE, MMMM d", cal).toString();
                        } else {

                            // Older files show month name, two-digit day and year, so the 7th
                            // shows as "07" here.
                            date = DateFormat.format("MMMM dd yyyy", cal).toString();
                        }
                    }

                    String filename = file.getName();
                    String path = file.getAbsolutePath();

                    messageRecord = new MessageRecord(date, filename, path);

                    arrayList.add(messageRecord);
                }
            }
        }

        DeletedFilesHeaderAdapter adapter = new DeletedFilesHeaderAdapter(this, arrayList);

        // With U0 null no decoration is added. Otherwise l equal to 1 selects k.a.a.e.a, while 0
        // and any other value take the b_2 construction.
        k.a.a.f.a sectionConfig = recyclerView.U0;
        if (sectionConfig != null) {

            RecyclerView.ItemDecoration divider;
            int i = sectionConfig.l;

            if (i == 0) {

                Context context = recyclerView.getContext();
                divider = new b_2(context, adapter, sectionConfig);
            } else if (i != 1) {

                Context context = recyclerView.getContext();
                divider = new b_2(context, adapter, sectionConfig);
            } else {

                Context context = recyclerView.getContext();
                divider = new k.a.a.e.a(context, adapter, sectionConfig);
            }

            recyclerView.addItemDecoration(divider);
        }

        FragmentActivity host = getActivity();
        // MediaAdapter gets the same list instance as the decoration adapter, so row positions and
        // group starts line up.
        MediaAdapter adapter1 = new MediaAdapter(arrayList, host);
        recyclerView.setAdapter(adapter1);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.menu_manager, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_setting:

                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                // Every case returns false, so the menu event is also offered to other handlers
                // after the screen is started.
                return false;

            case R.id.storage:

                Intent storage = new Intent(getActivity(), StorageManager.class);
                startActivity(storage);
                return false;

            case R.id.menu_delete:

                ContextWrapper contextWrapper = new ContextWrapper(getContext());
                String path = contextWrapper.getFilesDir() + File.separator + this.getResources().getString(R.string.app_name);
                File files = new File(path);

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Delete all Media?!");

                // Nothing is deleted until the positive button is pressed. Cancel closes the
                // dialog with no action.
                builder.setPositiveButton("DELETE ALL",
                        (dialog, which) -> deleteAllFiles(files, dialog, which));

                builder.setNegativeButton("CANCEL", null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();

                return false;

            default:

                return false;
        }
    }

    public void deleteAllFiles(File files, DialogInterface dialog, int which) {

        // Only direct children are deleted, each with File.delete, and its boolean result is not
        // checked.
        if(files.isDirectory()) {

            String[] children = files.list();
            for (int i = 0; i < children.length; i++) {

                new File(files, children[i]).delete();
            }
        }

        // A new instance replaces the current one in the container, so onCreateView runs again and
        // lists what is left in the folder.
        DeletedMediaFragment detailsFragment = new DeletedMediaFragment();

        FragmentManager fragmentTransaction = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction1 = fragmentTransaction.beginTransaction();
        fragmentTransaction1.replace(R.id.contenedotfrag, detailsFragment).commit();

        dialog.dismiss();
    }
}
