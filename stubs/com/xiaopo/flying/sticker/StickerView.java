/*
 * Stand-in for the sticker library (not served), written from its callers: a FrameLayout that
 * draws its stickers over its children, and its icons at the selected sticker's corners. A touch
 * on a sticker selects it and a drag moves it; a touch on an icon runs the icon's event. While
 * partially locked, touches that hit no sticker pass to the children.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    /** Told when a touch selects a sticker, a(j), or hits none, a(). */
    public interface a_2 {
        void a(j sticker);

        void a();
    }

    public final List<j> a = new ArrayList<>();
    /** The selected sticker. */
    public j r;
    public a_2 u;
    /** The last touch point. */
    public float m;
    public float n;
    /** What the touch does: 0 nothing, 1 moves the selected sticker, 2 runs an icon. */
    public int q;
    // Settings and touch state that the editor sets and resets; this stand-in does not use them.
    public boolean s_2;
    public boolean t;
    public Paint b_3;
    public RectF c;
    public Matrix d;
    public Matrix e;
    public Matrix f;
    public float[] g;
    public float[] h;
    public float[] i_3;
    public PointF j;
    public float[] k;
    public PointF l;
    public float o;
    public float p;
    public long v;
    public int w;

    private List<c> icons = new ArrayList<>();
    private c touchedIcon;
    private boolean partialLocked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setIcons(List<c> icons) {
        this.icons = icons;
    }

    public void setPartialLocked(boolean partialLocked) {
        this.partialLocked = partialLocked;
    }

    /** Adds the sticker in the middle of the view and selects it. */
    public void a(j sticker) {
        sticker.matrix.setTranslate((getWidth() - sticker.width()) / 2f, (getHeight() - sticker.height()) / 2f);
        a.add(sticker);
        r = sticker;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (j sticker : a) {
            sticker.draw(canvas);
        }
        if (r == null) return;
        float[] points = r.points();
        for (c icon : icons) {
            int x = (int) points[2 * icon.corner], y = (int) points[2 * icon.corner + 1];
            int half = icon.drawable.getIntrinsicWidth() / 2;
            icon.drawable.setBounds(x - half, y - half, x + half, y + half);
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN && touchDown(event);
    }

    /** Decides what the touch that starts here does; true when this view takes it. */
    private boolean touchDown(MotionEvent event) {
        m = event.getX();
        n = event.getY();
        q = 0;
        if (r != null) {
            float[] points = r.points();
            for (c icon : icons) {
                if (Math.hypot(m - points[2 * icon.corner], n - points[2 * icon.corner + 1]) <= icon.drawable.getIntrinsicWidth()) {
                    touchedIcon = icon;
                    q = 2;
                    icon.e.a(this, event);
                    invalidate();
                    return true;
                }
            }
        }
        r = null;
        for (int i = a.size() - 1; i >= 0 && r == null; i--) {
            if (a.get(i).bounds().contains(m, n)) r = a.get(i);
        }
        if (r != null) {
            q = 1;
            if (u != null) u.a(r);
        } else if (u != null) {
            u.a();
        }
        invalidate();
        return q != 0 || !partialLocked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return q != 0 || !partialLocked;
            case MotionEvent.ACTION_MOVE:
                if (q == 2 && r != null) touchedIcon.e.a(this, event);
                if (q == 1) r.matrix.postTranslate(event.getX() - m, event.getY() - n);
                m = event.getX();
                n = event.getY();
                invalidate();
                break;
            default:
                q = 0;
        }
        return true;
    }
}
