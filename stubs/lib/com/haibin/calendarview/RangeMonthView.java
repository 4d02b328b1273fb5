// Stand-in for the haibin CalendarView library's com.haibin.calendarview.RangeMonthView: draws the
// month grid of its CalendarView (weeks start on Sunday) through the hooks below, and passes taps
// on a day to the CalendarView's range selection.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class RangeMonthView extends View {

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mCurDayTextPaint = textPaint(0xFF406FF3);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mSchemePaint = fillPaint(0xFF406FF3);
    protected Paint mSelectedPaint = fillPaint(0xFF406FF3);

    CalendarView mDelegate;
    final List<Calendar> mItems = new ArrayList<>();

    public RangeMonthView(Context context) {
        super(context);
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
    }

    private Paint textPaint(int color) {
        Paint p = fillPaint(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        return p;
    }

    private static Paint fillPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /** Called before each drawing, once mItemWidth/mItemHeight are known. */
    protected void onPreviewHook() {
    }

    /** Draws a day of the selected range; isSelectedPre/isSelectedNext tell whether the days before/after are selected too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    /** Draws a day that carries a scheme mark. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day's text, over whatever onDrawSelected drew. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /** The day lies inside CalendarView.setRange. */
    protected boolean isInRange(Calendar calendar) {
        return mDelegate == null || mDelegate.isInRange(calendar.key());
    }

    /** True blocks the day; no day is blocked here. */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            // hasScheme is always false in this stub, which has no scheme dates, so onDrawScheme
            // is never called, unlike in the library.
            boolean selected = isSelected(c.key());
            if (selected) {
                onDrawSelected(canvas, c, x, y, false,
                        isSelected(Calendar.key(c.getYear(), c.getMonth(), c.getDay() - 1)),
                        isSelected(Calendar.key(c.getYear(), c.getMonth(), c.getDay() + 1)));
            }
            onDrawText(canvas, c, x, y, false, selected);
        }
    }

    private boolean isSelected(int key) {
        return mDelegate != null && mDelegate.isSelected(key);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int col = Math.min((int) event.getX() / mItemWidth, 6);
            int i = (int) event.getY() / mItemHeight * 7 + col;
            if (i >= 0 && i < mItems.size() && mDelegate != null) {
                // onCalendarIntercept is never consulted in this stub; the library does not select
                // a day that it intercepts.
                mDelegate.onDayClick(mItems.get(i));
            }
        }
        return true;
    }
}
