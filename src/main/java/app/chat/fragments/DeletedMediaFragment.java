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

import c.p.d.a;
import c.p.d.b0;
import c.p.d.m;
import c.p.d.p;

import com.gallemex.secretchat.R;
import com.gallemex.secretchat.SettingsActivity;
import com.gallemex.secretchat.activitys.StorageManager;

import app.chat.actions.MediaAdapter;
import app.model.MessageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import k.a.a.e.b_2;

import xyz.sangcomz.stickytimelineview.TimeLineRecyclerView;

public class DeletedMediaFragment extends m {

    public Activity activity;

    @Override
    public View X(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_deleted, container, false);
        String customPath, seperator = File.separator;
        activity = j();

        ContextWrapper contextWrapper = new ContextWrapper(activity);

        File directory = contextWrapper.getFilesDir();

        customPath = directory + seperator + this.B().getString(R.string.app_name);
        File files_storage = new File(customPath);

        TimeLineRecyclerView recyclerView = (TimeLineRecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(1, false));

        ArrayList<MessageRecord> arrayList = new ArrayList<MessageRecord>();

        File[] allFileAndDirectory = files_storage.listFiles();
        if (allFileAndDirectory != null) {


            for (File file : allFileAndDirectory) {

                MessageRecord messageRecord;

                String fileName = file.getName();

                if (!file.getName().contains(".Cached Files")) {

                    long hour = file.lastModified();
                    String date = "today";

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(hour);
                    Calendar today = Calendar.getInstance();
                    if (today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH) && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)) {

                        date = "Today";
                    } else if (today.get(Calendar.DAY_OF_MONTH) - cal.get(Calendar.DAY_OF_MONTH) == 1) {

                        date = "Yesterday";
                    } else {

                        if (today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

                            date = DateFormat.format("EEEE, MMMM d", cal).toString();
                        } else {

                            date = DateFormat.format("MMMM dd yyyy", cal).toString();
                        }
                    }

                    String filename = file.getName();
                    String Hour = file.getAbsolutePath();

                    messageRecord = new MessageRecord(date, filename, Hour);

                    arrayList.add(messageRecord);

                    String dbg = file.getName();
                }
            }
        }

        DeletedFilesHeaderAdapter adapter = new DeletedFilesHeaderAdapter(this, arrayList);

        k.a.a.f.a soraCallback = recyclerView.U0;
        if (soraCallback != null) {

            RecyclerView.k_2 divider;
            int i = soraCallback.l;

            if (i == 0) {

                Context context = recyclerView.getContext();
                divider = new b_2(context, adapter, soraCallback);
            } else if (i != 1) {

                Context context = recyclerView.getContext();
                divider = new b_2(context, adapter, soraCallback);
            } else {

                Context context = recyclerView.getContext();
                divider = new k.a.a.e.a(context, adapter, soraCallback);
            }

            recyclerView.g(divider);
        }

        p host = j();
        MediaAdapter adapter1 = new MediaAdapter(arrayList, host);
        recyclerView.setAdapter(adapter1);

        return view;
    }

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        G0(true);

    }

    @Override
    public void W(Menu menu, MenuInflater inflater) {
        j().getMenuInflater().inflate(R.menu.menu_manager, menu);
    }

    @Override
    public boolean g0(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_setting:

                Intent intent = new Intent(j(), SettingsActivity.class);
                M0(intent);
                return false;

            case R.id.storage:

                Intent storage = new Intent(j(), StorageManager.class);
                M0(storage);
                return false;

            case R.id.menu_delete:

                ContextWrapper contextWrapper = new ContextWrapper(n());
                String path = contextWrapper.getFilesDir() + File.separator + this.B().getString(R.string.app_name);
                File files = new File(path);

                AlertDialog.Builder builder = new AlertDialog.Builder(j());
                builder.setTitle("Delete all Media?!");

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

        if(files.isDirectory()) {

            String[] children = files.list();
            for (int i = 0; i < children.length; i++) {

                new File(files, children[i]).delete();
            }
        }

        DeletedMediaFragment detailsFragment = new DeletedMediaFragment();

        b0 fragmentTransaction = j().t();
        a fragmentTransaction1 = new a(fragmentTransaction);
        fragmentTransaction1.h(R.id.contenedotfrag, detailsFragment).c();

        dialog.dismiss();
    }
}
