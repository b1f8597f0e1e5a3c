package k.a.a.e;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import k.a.a.f.b_2;

/**
 * Stand-in for the sticky timeline library's section decoration: draws each section's icon and
 * title in a column beside its rows; the title of the section on top sticks to the top until the
 * next section pushes it up. The first row always starts a section; the callback's b(position)
 * is asked only for later rows.
 */
public class a extends RecyclerView.ItemDecoration {

    public final k.a.a.d.a callback;
    public final k.a.a.f.a config;
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backPaint = new Paint();
    public final int column, band, pad;
    /** b_2 sets it: the title goes in a band above the section's first row instead. */
    public boolean above;

    public a(Context context, k.a.a.d.a callback, k.a.a.f.a config) {
        this.callback = callback;
        this.config = config;
        float dp = context.getResources().getDisplayMetrics().density;
        column = (int) (96 * dp);
        band = (int) (32 * dp);
        pad = (int) (6 * dp);
        textPaint.setTextSize(14 * dp);
        textPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
        backPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    public boolean startsSection(int position) {
        return position == 0 || callback.b(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        if (!above) outRect.left = column;
        else if (startsSection(position)) outRect.top = band;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // From the bottom up, so that the sticky title on top knows where the next section starts
        int limit = parent.getHeight();
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || (i > 0 && !startsSection(position))) continue;
            int top = above ? child.getTop() - band : child.getTop();
            if (i == 0) top = Math.min(Math.max(top, 0), limit - band);
            drawSection(canvas, parent, callback.a(position), top);
            limit = top;
        }
    }

    public void drawSection(Canvas canvas, RecyclerView parent, b_2 section, int top) {
        int right = above ? parent.getWidth() : column;
        canvas.drawRect(0, top, right, top + band, backPaint);
        int icon = band - 2 * pad;
        if (section.drawable != null) {
            section.drawable.setBounds(pad, top + pad, pad + icon, top + pad + icon);
            section.drawable.draw(canvas);
        }
        float x = 2 * pad + icon;
        CharSequence title = TextUtils.ellipsize(section.title, textPaint, right - x - pad, TextUtils.TruncateAt.END);
        canvas.drawText(title.toString(), x, top + (band - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
    }
}
