package xyz.sangcomz.stickytimelineview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the sticky timeline library's list: a RecyclerView that carries its section
 * config in U0, which the caller hands to the section decoration it picks.
 */
public class TimeLineRecyclerView extends RecyclerView {

    public k.a.a.f.a U0 = new k.a.a.f.a();

    public TimeLineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
