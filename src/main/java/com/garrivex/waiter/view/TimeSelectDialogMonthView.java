/*
 * Draws each day cell of a month view for picking a date range. onPreviewHook derives a text gap
 * and a circle radius from the cell size, and the draw callbacks use them. onDrawSelected fills
 * selected cells and writes the day with a label. onDrawScheme rings marked days, and onDrawText
 * draws a top divider and the day number with a paint chosen from the day's state. onDrawText and
 * onDrawSelected share mSelectTextPaint, and each sets its colour before drawing with it.
 */
package com.garrivex.waiter.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.RangeMonthView;

public class TimeSelectDialogMonthView extends RangeMonthView {

    private int mRadius;
    private int selectTextPadding;

    public TimeSelectDialogMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // For a 100 px tall cell the gap is 20 px.
        selectTextPadding = mItemHeight / 5;
        // The division runs first: for a 90x100 cell, 90 / 5 = 18, times 2 gives a radius of 36.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Stroke style makes onDrawScheme's circle an outline ring, not a filled dot.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelfMonth, boolean isSelectedNow) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        if (isSelfMonth && isSelectedNow) {
            mSelectedPaint.setColor(Color.parseColor("#CFE0FF"));
            mSelectTextPaint.setColor(Color.parseColor("#333333"));
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else {
            mSelectedPaint.setColor(Color.parseColor("#406FF3"));
            mSelectTextPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mSelectedPaint);
            String text = String.valueOf(calendar.getDay());
            // The day and label sit on either side of the centre: with a gap of 20 and a text
            // height of 30, the day's baseline is at cy - 10 and the label's at cy + 25.
            canvas.drawText(text, cx, cy - (selectTextPadding / 2), mSelectTextPaint);
            // In this branch, a cell in the shown month gets the first label and a cell from
            // another month gets the second.
            String text2 = isSelfMonth ? "结束" : "开始";
            Paint.FontMetrics fontMetrics = mSelectTextPaint.getFontMetrics();
            float height = fontMetrics.descent - fontMetrics.ascent;
            canvas.drawText(text2, cx, cy + (selectTextPadding + height) / 2, mSelectTextPaint);
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;


        // The select text paint is reused here for a 2 px grey line along each cell's top edge,
        // which changes its colour.
        mSelectTextPaint.setColor(Color.parseColor("#DDDDDD"));
        mSelectTextPaint.setStrokeWidth(2f);
        canvas.drawLine(x, y, x + mItemWidth, y, mSelectTextPaint);

        boolean isInRange = isInRange(calendar);
        // A day counts as enabled only when onCalendarIntercept does not block it.
        boolean isEnable = !onCalendarIntercept(calendar);
        // Selected cells get no day text here; their number is drawn in onDrawSelected.
        if (isSelected) {

        } else if (hasScheme) {
            // Today always uses mCurDayTextPaint. Otherwise the scheme paint is used only for an
            // enabled, in-range day of the current month, and every other day gets the other-month
            // paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);

        }
    }
}
