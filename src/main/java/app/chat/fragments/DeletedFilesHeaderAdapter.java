/*
 * Gives the timeline decoration per-position data for the file records listed by
 * DeletedMediaFragment. That data is a b_2 built from the record's name, an empty string and one
 * shared drawable, plus a flag marking where a run of equal names begins.
 */
package app.chat.fragments;

import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.gallemex.secretchat.R;

import app.model.MessageRecord;

import java.util.List;

import k.a.a.d.a;
import k.a.a.f.b_2;

public class DeletedFilesHeaderAdapter implements a {

    public final DeletedMediaFragment fragment;
    public final List items;

    public DeletedFilesHeaderAdapter(DeletedMediaFragment deletedFragment, List<MessageRecord> arrayList) {

        fragment = deletedFragment;
        items = arrayList;
    }

    @Override
    public b_2 a(int headerPosition) {

        MessageRecord item = (MessageRecord) items.get(headerPosition);

        Drawable icon = AppCompatResources.getDrawable(fragment.activity, R.drawable.circlechat);

        return new b_2(item.name, "", icon);
    }

    @Override
    public boolean b(int headerPosition) {


        // Lists of zero or one item flag nothing. Otherwise position 0 and any position whose name
        // differs from the previous one return true, so names A, A, B give true, false, true.
        if (items.size() > 1) {

            return headerPosition == 0 || !((MessageRecord) items.get(headerPosition)).name.equals(((MessageRecord) items.get(headerPosition - 1)).name);
        } else {

            return false;
        }
    }
}
