/*
 * Custom wheel picker that draws a list of strings as an endless cycle and treats the row at the
 * view's vertical center as selected. One integer, offsetY, drives everything: the gesture
 * detector changes it on drag, a Scroller animates it on fling or snap, and onDraw and
 * getSelectedItem both work out rows from it. When a touch ends or the Scroller finishes, settle
 * either animates to the nearest row boundary or, if already aligned, reports the selection to the
 * listener.
 */
package com.garrivex.fuwuyun.fuwuyun_order.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚轮：选中项显示在两条线(mTopLineY/mBottomLineY)之间，拖动或甩动后对齐到一项，
 * 并通过 LoopScrollListener 回报选中的下标
 */
public class BaseLoopView extends View {
    /**
     * Rows that fit in the default height; onMeasure asks for VISIBLE_COUNT times itemHeight.
     */
    private static final int VISIBLE_COUNT = 5;

    public interface LoopScrollListener {
        void onItemSelect(BaseLoopView loopView, int position);
    }

    /**
     * Y of the two divider lines, one row apart around the center; set in onSizeChanged and
     * readable by subclasses.
     */
    protected float mTopLineY, mBottomLineY;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final Scroller scroller;
    private final GestureDetector detector;
    private List<String> data = new ArrayList<>();
    private LoopScrollListener listener;
    // 滚动距离(像素)，offsetY / itemHeight 即选中项
    private int offsetY;

    public BaseLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        // Row height is three times the text size: 16sp at a scaled density of 2 is 32px, so each
        // row is 96px.
        itemHeight = (int) (textSize * 3);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any fling or snap in progress, so the finger takes over at
                // the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so offsetY grows, the content
                // moves up and the selected index increases.
                offsetY += (int) distanceY;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated to match onScroll's direction; the bounds are half the int
                // range each way, so the wheel is in effect unbounded in both directions.
                scroller.fling(0, offsetY, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    /** 换数据时保留当前下标(超出则取最后一项) */
    public void setData(ArrayList<String> list) {
        // Reads the index from the old list before replacing it; with an empty old list loop would
        // divide by zero, hence the 0 fallback.
        int position = data.isEmpty() ? 0 : getSelectedItem();
        data = list;
        // Places the wheel on that index, clamped to the last item: index 7 going into a 5-item
        // list becomes 4 times itemHeight.
        offsetY = Math.min(position, list.size() - 1) * itemHeight;
        invalidate();
    }

    public void setLoopListener(LoopScrollListener listener) {
        this.listener = listener;
    }

    public void setInitPosition(int position) {
        scroller.forceFinished(true);
        // Cancels any animation and jumps straight there; the listener gets position as passed,
        // not wrapped through loop.
        offsetY = position * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelect(this, position);
        }
    }

    public int getSize() {
        return data.size();
    }

    public int getSelectedItem() {
        // Rounds the offset to the nearest row and wraps it: offsetY 250 with itemHeight 96 rounds
        // 2.6 to 3, so index 3 of a 5-item list is selected; offsetY -100 rounds to -1, which
        // wraps to 4.
        return loop(Math.round((float) offsetY / itemHeight));
    }

    private int loop(int index) {
        int n = data.size();
        // Java's % keeps the sign of the dividend, so adding n and taking % again maps negative
        // indices into 0..n-1: -7 with n 5 gives (-2 + 5) % 5 = 3.
        return (index % n + n) % n;
    }

    /** 对齐到最近的一项；已对齐则回报选中项 */
    private void settle() {
        // Nearest row boundary: offsetY 150 with itemHeight 96 gives round(1.56) = 2 and target
        // 192, so the scroller moves by +42.
        int target = Math.round((float) offsetY / itemHeight) * itemHeight;
        if (target != offsetY) {
            scroller.startScroll(0, offsetY, 0, target - offsetY);
            invalidate();
        } else if (listener != null) {
            listener.onItemSelect(this, getSelectedItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lift or cancel snaps only when no fling has started; a fling is snapped by computeScroll
        // when it ends. Returning true makes the view consume every touch.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Copies the animated position each frame and keeps asking for frames until the
            // scroller stops.
            offsetY = scroller.getCurrY();
            invalidate();
            // On the last frame of a fling this starts the snap; on the last frame of a snap it
            // finds offsetY aligned and reports the selection.
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height defaults to five rows but yields to an exact or smaller limit from the parent
        // through resolveSize; width follows the parent's spec.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Lines sit half a row above and below the center: height 480 with row 96 gives 192 and
        // 288.
        mTopLineY = (h - itemHeight) / 2f;
        mBottomLineY = (h + itemHeight) / 2f;
    }

    /** 选中项背景，子类可覆盖 */
    protected void drawSelectItem(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The hook runs before the lines and text, so a subclass background stays underneath them.
        drawSelectItem(canvas);
        canvas.drawLine(0, mTopLineY, getWidth(), mTopLineY, linePaint);
        canvas.drawLine(0, mBottomLineY, getWidth(), mBottomLineY, linePaint);
        // With no data only the lines are drawn; returning here also keeps loop from dividing by
        // zero.
        if (data.isEmpty()) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float centerY = getHeight() / 2f;
        // Starts one row above the top visible row: offsetY 192 with row 96 gives floor 2 - 2 - 1
        // = -1, and k runs from -1 to 6, eight rows, covering part-visible rows at both edges.
        int first = (int) Math.floor((float) offsetY / itemHeight) - VISIBLE_COUNT / 2 - 1;
        for (int k = first; k <= first + VISIBLE_COUNT + 2; k++) {
            float y = centerY + k * itemHeight - offsetY;
            // A row whose center lies strictly between the divider lines is drawn dark; every
            // other row is grey.
            textPaint.setColor(y > mTopLineY && y < mBottomLineY ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // The baseline is shifted by half of ascent plus descent so the text's visual middle
            // sits on y; loop(k) wraps k into the data, so items repeat when there are fewer than
            // eight.
            canvas.drawText(data.get(loop(k)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
