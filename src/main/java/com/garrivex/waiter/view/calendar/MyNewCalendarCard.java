/*
 * Draws one month as a 6×7 grid of day cells, or a single week strip, and turns taps and swipes
 * into date selection and paging. fillDate builds Row and Cell objects from the shown date and
 * gives each cell a bit-flag state (current, previous or next month, not yet reached, weekend,
 * today, selected) plus an optional status dot. onDraw then has each row draw its cells, using the
 * column width and row height set in onSizeChanged. Taps map the touch point to a cell, store its
 * date, notify the OnCellClickListener and refill; the slide methods move the shown date and
 * refill. The shown date, the clicked date and the week-mode flag are static, so every instance
 * shares them.
 */
package com.garrivex.waiter.view.calendar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.garrivex.waiter.R;
import com.garrivex.waiter.bean.CustomDate;
import com.garrivex.waiter.view.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 显示一个月份的日历，共6行7列
 */

public class MyNewCalendarCard extends View {
    private static final int TOTAL_COL = 7; // 7列
    private static final int TOTAL_ROW = 6; // 6行: a 31-day month starting on the 6th or 7th column needs them
    private static final int TOTAL_ROW_CURRENT_WEEK = 1; // 1行
    private Paint mClickCirclePaint; // 点击的圆形画笔
    private Paint mTodayCirclePaint; // 今天圆形画笔
    /**
     * Month-mode grid, rebuilt in full by fillDate. Every one of the 42 positions gets a Cell, so
     * the click and draw loops can index any of them.
     */
    private Row[] rows = new Row[TOTAL_ROW];
    /**
     * Week-mode strip: one Row built from grid row currentDayInRow.
     */
    private Row[] currentWeekRows = new Row[TOTAL_ROW_CURRENT_WEEK];
    private boolean isCurrentMonth = false; // 是否是当前月
    /**
     * Grid row of today or of the day being located. It stays -1 until a fill finds one and keeps
     * its old value when a later fill finds none; week mode reads it to choose which row to show.
     */
    private int currentDayInRow = -1; // 当前日期在第几行
    private int currentDayInCol; // 当前日期在星期几
    private OnCellClickListener mCellClickListener; // Cell点击回调接口
    /**
     * Static, so these are shared by all cards and survive refills; all three at zero mean no day
     * has been clicked.
     */
    private static int clickYear = 0,clickMonth = 0,clickDay = 0;      //点击的哪天
    private int mViewWidth;
    private int mViewHeight;
    private float mDownX;
    private float mDownY;
    /**
     * Column width in pixels: view width / 7.
     */
    private int mCellSpace; // 列间距
    /**
     * Row height in pixels: view width / 10, so six rows fill the month-mode height set in
     * onMeasure.
     */
    private int mVertrialSpace; // 行间距
    private Paint mTextPaint;
    private int touchSlop; // 认为是滑动的距离
    /**
     * Static: every card reads and moves this same date object.
     */
    private static CustomDate mShowDate; // 自定义的日期，包括year,month,day
    private static boolean onlyDrawCurrentWeek; // 是否只绘制当前星期
    /**
     * Days that get a dot. They are only used when the first entry's year and month equal the
     * shown month.
     */
    private ArrayList<CustomDate> customDates;  //需要显示状态的日期

    private Bitmap starBitmap;
    private Cell mClickCell;
    private boolean callBackCellSpace;

    /**
     * 单个Cell的一些状态
     */
    class States {
        /**
         * Each flag is a distinct bit, so a state is a sum or OR of them. drawSelf switches on the
         * exact combined value, so any new combination needs its own case there.
         */
        private static final int TODAY = 1; // 今天
        private static final int CURRENT_MONTH_DAY = 2; // 这个月的天
        private static final int PAST_MONTH_DAY = 4; // 过去一个月的天
        private static final int NEXT_MONTH_DAY = 8; // 下一个月的天
        private static final int UNREACH_DAY = 16; // 还没有到的天
        private static final int IS_WEEKEND = 32; // 是否是周末
        private static final int IS_SELECTED = 64; // 是否被选中
        private static final int NEW_STATUS= 128;  // 状态显示位
        private int STATE = 0; // 当前状态，通过位或
    }

    class Cell { // 单个日期格子，包括横纵坐标，里面的文字，自己的日期，和cell的状态
        /**
         * i is the column (x) and j the row (y); fillDate passes (j, i) from its row-major loops
         * to get this order.
         */
        public int i;
        public int j;
        public CustomDate date;
        public States state;
        /**
         * When true, drawSelf adds a dot below the number; fillDate sets it from customDates.
         */
        public boolean newStatus;

        public Cell(CustomDate date, States state, int i, int j) {
            this.date = date;
            this.state = state;
            this.i = i;
            this.j = j;
        }

        /**
         * Picks the text colour from the exact state value and draws a filled circle first for
         * today and selected states. It then draws an optional dot and the centred day number. A
         * state with no case keeps whatever colour the previous cell left on the shared
         * mTextPaint.
         */
        public void drawSelf(Canvas canvas) {
            switch (state.STATE) {
                case States.TODAY:
                    // The circle is centred on the cell, at (i+0.5) column widths and (j+0.5) row
                    // heights. Its radius is a third of the row height, e.g. 36 px for 108 px
                    // rows.
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    //画圆圈
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mVertrialSpace), mVertrialSpace / 3,
                            mTodayCirclePaint);
                    break;
                case States.CURRENT_MONTH_DAY: // 当前月日期
                    mTextPaint.setColor(getResources().getColor(R.color.title_black));
                    break;
                case States.PAST_MONTH_DAY:
                case States.NEXT_MONTH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.trance));
                    break;
                // fillDate ORs the selected flag onto one base state, so each base needs its own
                // summed case here.
                case States.TODAY + States.IS_SELECTED:
                case States.CURRENT_MONTH_DAY + States.IS_SELECTED:
                case States.PAST_MONTH_DAY + States.IS_SELECTED:
                case States.NEXT_MONTH_DAY + States.IS_SELECTED:
                case States.UNREACH_DAY + States.IS_SELECTED:
                    //选中状态
                    mTextPaint.setColor(getResources().getColor(R.color.today));
                    //画圆圈
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mVertrialSpace), mVertrialSpace / 3,
                            mClickCirclePaint);
                    break;
                // Weekend cells that are selected draw white text over the click circle.
                case States.IS_WEEKEND + States.IS_SELECTED:
                case States.IS_WEEKEND + States.PAST_MONTH_DAY + States.IS_SELECTED:
                case States.IS_WEEKEND + States.NEXT_MONTH_DAY + States.IS_SELECTED:
                case States.IS_WEEKEND + States.UNREACH_DAY + States.IS_SELECTED:
                    //周六日  选中
                    mTextPaint.setColor(getResources().getColor(R.color.white));
                    //画圆圈
                    canvas.drawCircle((float) ((i + 0.5) * mCellSpace),
                            (float) ((j + 0.5) * mVertrialSpace), mVertrialSpace / 3,
                            mClickCirclePaint);
                    break;
                case States.IS_WEEKEND:
                    mTextPaint.setColor(getResources().getColor(R.color.gray_text));
                    break;
                case States.IS_WEEKEND + States.PAST_MONTH_DAY:
                case States.IS_WEEKEND + States.NEXT_MONTH_DAY:
                case States.IS_WEEKEND + States.UNREACH_DAY:
                    mTextPaint.setColor(getResources().getColor(R.color.trance));
                    break;
                case States.UNREACH_DAY: // 还没有到的天
                    mTextPaint.setColor(getResources().getColor(R.color.title_black));
                    break;
            }

            String weekStr = date.day + "";
            if (newStatus) {
                // The dot reuses mClickCirclePaint with a wider round stroke so drawPoint gives a
                // round dot. These settings stay on the paint after this call.
                mClickCirclePaint.setStrokeWidth(10);
                mClickCirclePaint.setStrokeCap(Paint.Cap.ROUND);
                // The dot sits near the cell's bottom edge: (j+1) row heights, raised by half the
                // width of the first digit, then lowered 3 px.
                canvas.drawPoint((float) ((i + 0.5) * mCellSpace) , (j + 1) * mVertrialSpace - mTextPaint.measureText(weekStr, 0, 1) / 2  + 3,
                                mClickCirclePaint);
            }
            // x centres the string by subtracting half its measured width. y puts the baseline
            // half a first-character width below the cell centre, using that width as an estimate
            // of text height.
            canvas.drawText(weekStr, (float) ((i + 0.5) * mCellSpace - mTextPaint.measureText(weekStr) / 2),
                    (float) ((j + 0.5) * mVertrialSpace + mTextPaint.measureText(weekStr, 0, 1) / 2), mTextPaint);

        }
    }

    /**
     * One grid row: cells is indexed by column, and j is the row index handed to each Cell.
     */
    class Row {
        public Cell[] cells;
        public int j;

        Row(int j) {
            super();
            this.cells = new Cell[TOTAL_COL];
            this.j = j;
        }

        // 绘制单行的Cells
        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].drawSelf(canvas);
                }
            }
        }
    }

    /**
     * Cell点击回调接口
     */
    public interface OnCellClickListener {
        /**
         * Called on a tap with the tapped cell's date, before the click fields are stored and
         * before the refill.
         */
        void clickDate(CustomDate date); // 回调点击的日期


        /**
         * Called by fillDate with the shown date before cells are rebuilt, whenever the fill is a
         * slide or needs the date change reported.
         */
        void changeDate(CustomDate date); // 回调改变的日期
    }

    public MyNewCalendarCard(Context context) {
        super(context);
        init(context);
    }

    public MyNewCalendarCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyNewCalendarCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only constructor that sets the listener. It is assigned before init, but the first fill
     * reports nothing because both its flags are false.
     */
    public MyNewCalendarCard(Context context, OnCellClickListener listener) {
        super(context);
        mCellClickListener = listener;
        init(context);
    }

    /**
     * 初始化画笔、Cell数据
     */
    private void init(Context context) {
        onlyDrawCurrentWeek = false;
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClickCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mClickCirclePaint.setStrokeWidth(5);
        mClickCirclePaint.setStyle(Paint.Style.FILL);
        mClickCirclePaint.setColor(getResources().getColor(R.color.caledar_textColor));

        mTodayCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTodayCirclePaint.setStrokeWidth(5);
        mTodayCirclePaint.setStyle(Paint.Style.FILL);
        mTodayCirclePaint.setColor(getResources().getColor(R.color.caledar_today_selectColor));

        // Moves shorter than this on both axes count as a tap in onTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        starBitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.ic_change);
        initDate();
    }

    /**
     * 初始化日期，把Cell通过当前的时间和数据都填充
     */
    private void initDate() {
        mShowDate = new CustomDate();
        fillDate(onlyDrawCurrentWeek, false, false);
    }

    /**
     * 填充数据，把Cell通过当前的时间和数据都填充
     *
     * @param onlyCurrentWeek 当前周
     * @param needChangeDate  是否需要执行时间回调
     * @param swipe           是否是滑动切换
     */
    private void fillDate(boolean onlyCurrentWeek, boolean needChangeDate, boolean swipe) {
        // monthDay is today's day of the month. It is compared with the day numbers of whatever
        // month is shown, to mark later days as not reached.
        int monthDay = CalendarUtil.getCurrentMonthDay(); // 今天
        int lastMonthDays = CalendarUtil.getMonthDays(mShowDate.year,
                mShowDate.month - 1); // 上个月的天数
        int currentMonthDays = CalendarUtil.getMonthDays(mShowDate.year,
                mShowDate.month); // 当前月的天数
        // Column of the 1st (0..6), which is also the number of leading previous-month cells; e.g.
        // 3 means positions 0–2 show the previous month.
        int currentWeekday = CalendarUtil.getWeekDayFromDate(mShowDate.year,
                mShowDate.month); // 一号位星期几
        isCurrentMonth = false;
        if (CalendarUtil.isCurrentMonth(mShowDate)) {
            isCurrentMonth = true;
        }
        // The constructors without a listener leave mCellClickListener null; nothing is told then.
        if ((swipe||needChangeDate) && mCellClickListener != null) {
            /** 改变月份的时候会回调，然后可以改变头部的年和月 **/
            mCellClickListener.changeDate(mShowDate);
        }
        if (onlyCurrentWeek) { // 填充当前一周
            // Week mode runs in two passes. This first pass walks the month grid to find the
            // clicked day (only when a date change is being reported, and it stops there) or else
            // the shown day, and records its row and column.
            int day = 0;
            outer:
            for (int i = 0; i < TOTAL_ROW; i++) {
                for (int j = 0; j < TOTAL_COL; j++) {
                    int position = i * TOTAL_COL + j;
                    if (position >= currentWeekday && position < currentWeekday + currentMonthDays) { // 绘制当前月的日期
                        day++;
                        if (day > 0 && needChangeDate&&day==clickDay) { // 优先定位点击的日期
                            currentDayInRow = i;
                            currentDayInCol = j;
                            break outer;
                        }
                        if (day == mShowDate.day) { // 当天
                            currentDayInRow = i;
                            currentDayInCol = j;
                        }
                    }
                }
            }
            // 当前周第一天之前的天数
            int clickDayPosition = 0;
            // clickDayPosition becomes the day number just before the strip's first column and is
            // raised for each in-month cell. E.g. day 10 in column 3 gives 10-3-1 = 6, so columns
            // 0..6 show 7..13. In the first week the result goes negative and is clamped: with the
            // 1st in column 3, day 2 in column 4 gives -3 → 0, so columns 3 and 4 get 1 and 2.
            if (currentDayInRow != -1) {
                if (clickDay > 0 && needChangeDate) {
                    clickDayPosition = clickDay - currentDayInCol - 1;
                } else {
                    clickDayPosition = mShowDate.day - currentDayInCol - 1;
                }
                if (clickDayPosition < 0) {
                    clickDayPosition = 0;
                }
            }
            // 填充当前周的日期
            for (int i = 0; i < TOTAL_ROW_CURRENT_WEEK; i++) {
                currentWeekRows[i] = new Row(i);
                for (int j = 0; j < TOTAL_COL; j++) {
                    // Positions reuse the month grid numbering, so the in-month test and the
                    // adjacent-month day numbers match month mode for the same row.
                    int position =  currentDayInRow*TOTAL_COL+j; // 当前周的日期位置
                    if (position >= currentWeekday && position< currentWeekday+currentMonthDays) {
                        clickDayPosition++;
                        // States are applied in order, each overriding the last: current month,
                        // not yet reached, weekend (columns 0 and 6), then today; selection is
                        // OR'ed on afterwards. Every Cell built here shares one States object, so
                        // only the final value counts.
                        States states = new States();
                        states.STATE = States.CURRENT_MONTH_DAY;
                        currentWeekRows[i].cells[j] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, clickDayPosition), states , j, i);
                        if (clickDayPosition > monthDay) { // 当前月
                            states.STATE = States.UNREACH_DAY;
                            currentWeekRows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, clickDayPosition), states , j, i);
                        }
                        if (j == 0 || j == TOTAL_COL - 1) { // 周六日状态
                            states.STATE = States.IS_WEEKEND;
                            currentWeekRows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, clickDayPosition), states , j, i);
                        }
                        if (isCurrentMonth && clickDayPosition == monthDay) { // 今天状态
                            states.STATE = States.TODAY;
                            currentWeekRows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, clickDayPosition), states , j, i);
                        }
                        // Selection is rebuilt from the static click fields, not carried over from
                        // old cells. It also needs CalendarUtil.isShowMonth to accept the clicked
                        // date against the shown date.
                        if (clickDayPosition == clickDay&&CalendarUtil.isShowMonth(new CustomDate(clickYear,clickMonth,clickDay),mShowDate)) {    //选中的日期
                            currentWeekRows[i].cells[j].state.STATE |= States.IS_SELECTED;
                        }
                        // Only the first entry's year and month are checked, so the list is
                        // treated as one month's days; any entry with a matching day sets the dot.
                        if (customDates != null && !customDates.isEmpty() && customDates.get(0).year == mShowDate.getYear() && customDates.get(0).month == mShowDate.getMonth()) {
                            //该月有需要显示状态的日期
                            for (CustomDate customDate : customDates) {
                                if (customDate.day == clickDayPosition) {
                                    currentWeekRows[i].cells[j].newStatus = true;
                                    break;
                                }
                            }
                        }
                    } else if (position < currentWeekday) { // 绘制上个月的日期
                        States states = new States();
                        if (j == 0 || j == TOTAL_COL - 1) {
                            states.STATE = States.IS_WEEKEND + States.PAST_MONTH_DAY;
                        } else {
                            states.STATE = States.PAST_MONTH_DAY;
                        }
                        // Counts back from the previous month's last day. With the 1st in column 3
                        // and a 30-day previous month, positions 0, 1, 2 get 28, 29, 30.
                        currentWeekRows[i].cells[j] = new Cell(new CustomDate(mShowDate.year, mShowDate.month - 1,
                                lastMonthDays - (currentWeekday - position -1)), states, j, i);
                    } else if (position >= currentWeekday + currentMonthDays) { // 绘制下个月的
                        States states = new States();
                        if (j == 0 || j == TOTAL_COL - 1) {
                            states.STATE = States.IS_WEEKEND + States.PAST_MONTH_DAY;
                        } else {
                            states.STATE = States.NEXT_MONTH_DAY;
                        }
                        // Days after the month restart at 1. With the 1st in column 3 and 31 days,
                        // position 34 becomes day 1 and position 35 day 2.
                        currentWeekRows[i].cells[j] = new Cell(new CustomDate(mShowDate.year, mShowDate.month + 1,
                                position - currentWeekday - currentMonthDays + 1), states, j, i);
                    }
                }
            }
        } else { // 填充当月

            // Month mode walks all 42 positions in row-major order, counting day up for in-month
            // cells only.
            int day = 0;
            // Six rows hold 42 cells, enough for any month's 1st index plus day count.
            for (int i = 0; i < TOTAL_ROW; i++) { // 行
                rows[i] = new Row(i);
                for (int j = 0; j < TOTAL_COL; j++) { // 列
                    int position = i * TOTAL_COL + j; // 个格子
                    if (position >= currentWeekday && position < currentWeekday + currentMonthDays) { // 绘制当前月的日期
                        day++;
                        // Same override order as week mode; here the today branch also records
                        // today's row and column for later week-mode fills.
                        States states = new States();
                        states.STATE = States.CURRENT_MONTH_DAY;
                        rows[i].cells[j] = new Cell(
                                CustomDate.modifiDayForObject(mShowDate, day), states , j, i);
                        if (day > monthDay) { // 当前月
                            states.STATE = States.UNREACH_DAY;
                            rows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day), states , j, i);
                        }
                        if (j == 0 || j == TOTAL_COL - 1) { // 周六日状态
                            states.STATE = States.IS_WEEKEND;
                            rows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day), states , j, i);
                        }
                        if (isCurrentMonth && day == monthDay) { // 今天状态
                            states.STATE = States.TODAY;
                            rows[i].cells[j] = new Cell(
                                    CustomDate.modifiDayForObject(mShowDate, day), states , j, i);
                            currentDayInRow = i; // 当月今天的记录
                            currentDayInCol = j;
                        }
                        if (day == clickDay&&CalendarUtil.isShowMonth(new CustomDate(clickYear,clickMonth,clickDay),mShowDate)) {
                            rows[i].cells[j].state.STATE |= States.IS_SELECTED;
                        }
                        if (customDates != null && !customDates.isEmpty() && customDates.get(0).year == mShowDate.getYear() && customDates.get(0).month == mShowDate.getMonth()) {
                            //该月有需要显示状态的日期
                            for (CustomDate customDate : customDates) {
                                if (customDate.day == day) {
                                    rows[i].cells[j].newStatus = true;
                                    break;
                                }
                            }
                        }
                    } else if (position < currentWeekday) { // 绘制上个月的日期
                        States states = new States();
                        if (j == 0 || j == TOTAL_COL - 1) {
                            states.STATE = States.IS_WEEKEND + States.PAST_MONTH_DAY;
                        } else {
                            states.STATE = States.PAST_MONTH_DAY;
                        }
                        rows[i].cells[j] = new Cell(new CustomDate(mShowDate.year, mShowDate.month - 1,
                                lastMonthDays - (currentWeekday - position -1)), states, j, i);
                    } else if (position >= currentWeekday + currentMonthDays) { // 绘制下个月的
                        States states = new States();
                        if (j == 0 || j == TOTAL_COL - 1) {
                            states.STATE = States.IS_WEEKEND + States.PAST_MONTH_DAY;
                        } else {
                            states.STATE = States.NEXT_MONTH_DAY;
                        }
                        rows[i].cells[j] = new Cell(new CustomDate(mShowDate.year, mShowDate.month + 1,
                                position - currentWeekday - currentMonthDays + 1), states, j, i);

                    }
                }
            }

        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Chooses the array from the static flag, not from the mode of the last fill, so the flag
        // and the array last filled must agree.
        if (onlyDrawCurrentWeek) { // 只绘制当前星期
            if (currentWeekRows[0] != null) {
                currentWeekRows[0].drawCells(canvas);
            }
        } else {
            for (int i = 0; i < TOTAL_ROW; i++) {
                if (rows[i] != null) {
                    rows[i].drawCells(canvas);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used, and height is derived from it. Month mode uses six rows of
        // width/10, e.g. 1080 gives 108 * 6 = 648 px; week mode uses width/7.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (onlyDrawCurrentWeek) {
            setMeasuredDimension(width, width / TOTAL_COL);
        } else {
            setMeasuredDimension(width, width / 10 * TOTAL_ROW);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("onSizeChanged","onSizeChanged已调用");
        mViewWidth = w;
        mViewHeight = h;
        // With width 1080: column 154 px, row 108 px, and text size 1080/7/4 = 38 px. Cell
        // geometry is zero until this first runs.
        mCellSpace = mViewWidth / TOTAL_COL;
        mVertrialSpace = mViewWidth / 10;
        if (!callBackCellSpace){
            callBackCellSpace = true;
        }

        mTextPaint.setTextSize(mViewWidth / TOTAL_COL / 4); // Cell中文本大小按比例定为普通的
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;



            case MotionEvent.ACTION_UP:
                float disX = event.getX() - mDownX;
                float disY = event.getY() - mDownY;
                // A tap needs both axes under touch slop, and the down point picks the cell. E.g.
                // down at (500, 250) with 154 × 108 px cells gives column 3, row 2; week mode
                // always uses row 0.
                if (Math.abs(disX) < touchSlop && Math.abs(disY) < touchSlop) { // 算点击事件
                    int col = (int) (mDownX / mCellSpace);
                    int row = (int) (mDownY / mVertrialSpace);
                    if (onlyDrawCurrentWeek) {
                        measureSingleClickCell(col, 0);
                    } else
                        measureClickCell(col, row);
                } else if(Math.abs(disY)>touchSlop
                        ){
                    ObjectAnimator.ofFloat(this, "alpha", 0.1f, 1.0f).setDuration(500).start();
                    onlyDrawCurrentWeek = false;
                    requestLayout();
                    update(onlyDrawCurrentWeek,true,false);
                }

                break;
        }
        return true;
    }

    /**
     * 测量点击的单行哪个Cell对应的date
     *
     * @param col      一周中的哪一列
     * @param weekRows 单行的第几行
     */
    private void measureSingleClickCell(int col, int weekRows) {
        // Only the column is range-checked; onTouchEvent always passes row 0.
        if (col >= TOTAL_COL)
            return;
        int type = currentWeekRows[weekRows].cells[col].state.STATE & States.NEXT_MONTH_DAY; // 是否点击了底下的天
        if (currentWeekRows[weekRows] != null) {
            for (int i = 0; i < TOTAL_COL; i++) { // 遍历这一周中的每一个Cell
                // XOR clears the flag only where it is set, so one pass removes the previous
                // selection.
                if ((currentWeekRows[weekRows].cells[i].state.STATE & States.IS_SELECTED) != 0) { // 上次选中的日期状态变为消失
                    currentWeekRows[weekRows].cells[i].state.STATE ^= States.IS_SELECTED;
                }
            }

            currentWeekRows[weekRows].cells[col].state.STATE |= States.IS_SELECTED; // 点击日期状态变为选中
            // mClickCell shares its date and state objects with the tapped cell.
            mClickCell = new Cell(currentWeekRows[weekRows].cells[col].date, currentWeekRows[weekRows].cells[col].state,currentWeekRows[weekRows].cells[col].i, currentWeekRows[weekRows].cells[col].j);

            CustomDate date = currentWeekRows[weekRows].cells[col].date;

            if (mCellClickListener != null)
                mCellClickListener.clickDate(date);
            clickYear = date.year;
            clickMonth = date.month;
            clickDay = date.day;
            Log.d("TAG","--------clickday------" + clickDay + "  " + clickMonth);
            // Refilling with needChangeDate false keeps the strip on the row of mShowDate.day. The
            // new cells take their selection from the click fields just stored.
            update(onlyDrawCurrentWeek, false,false);
        }
    }

    /**
     * 测量点击的哪个Cell对应的date
     *
     * @param col 一周中的哪一列
     * @param row 第几行
     */
    private void measureClickCell(int col, int row) {
        // Only upper bounds are checked. fillDate fills all 42 cells in month mode, so the loops
        // below can dereference every cell.
        if (col >= TOTAL_COL || row >= TOTAL_ROW)
            return;
        if (rows[row] != null) {
            for (int i = 0; i < TOTAL_ROW; i++) {
                for (int j = 0; j < TOTAL_COL; j++) {
                    if ((rows[i].cells[j].state.STATE & States.IS_SELECTED) != 0) {
                        rows[i].cells[j].state.STATE = rows[i].cells[j].state.STATE ^ States.IS_SELECTED;
                    }
                }
            }
            rows[row].cells[col].state.STATE |= States.IS_SELECTED;
            mClickCell = new Cell(rows[row].cells[col].date, rows[row].cells[col].state,rows[row].cells[col].i, rows[row].cells[col].j);
            CustomDate date = rows[row].cells[col].date;
            // Writes the column into the tapped cell's own date object before it is passed to the
            // listener.
            date.week = col;
            if (mCellClickListener != null)
                mCellClickListener.clickDate(date);
            clickYear = date.year;
            clickMonth = date.month;
            clickDay = date.day;
            // Only the day is copied, so tapping a previous- or next-month cell keeps the shown
            // year and month while changing the day.
            mShowDate.day = date.day;
            update(onlyDrawCurrentWeek,false,false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 点击今天跳转
     */
    public void todaySlide() {
        // Refills in month mode as a slide, so changeDate fires with today's date; the static week
        // flag is left unchanged.
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();

        update(false,false, true);
    }

    /**
     * 向左滑动,上一月
     */
    public void leftSlide() {
        // Calendar months are zero-based, hence month - 1 going in and + 1 coming out. Adding -1
        // to DAY_OF_WEEK_IN_MONTH moves back 7 days, e.g. 3 March becomes 24 February, with
        // Calendar carrying the month and year.
        if (onlyDrawCurrentWeek) { // 只绘制这一周，则index-1
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DATE);
        } else {
            // Month mode changes only year and month, and the day is kept; January wraps to
            // December of the previous year.
            if (mShowDate.month == 1) {
                mShowDate.month = 12;
                mShowDate.year -= 1;
            } else {
                mShowDate.month -= 1;
            }
        }

        // The slide flag makes fillDate report the new date through changeDate.
        update(onlyDrawCurrentWeek,false, true);
    }

    /**
     * 向右滑动，下一月
     */
    public void rightSlide() {
        // Mirror of leftSlide. Week mode adds 7 days through Calendar; month mode steps the month,
        // with December wrapping to January of the next year.
        if (onlyDrawCurrentWeek) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(mShowDate.year, mShowDate.month - 1, mShowDate.day);
            calendar.add(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
            mShowDate.year = calendar.get(Calendar.YEAR);
            mShowDate.month = calendar.get(Calendar.MONTH) + 1;
            mShowDate.day = calendar.get(Calendar.DATE);
        } else if (mShowDate.month == 12) {
            mShowDate.month = 1;
            mShowDate.year += 1;
        } else {
            mShowDate.month += 1;
        }

        update(onlyDrawCurrentWeek,false, true);
    }

    /**
     * 刷新当前日历卡界面的数据
     *
     * @param onlyCurrentWeek 是否只绘制当前星期
     */
    public void update(boolean onlyCurrentWeek, boolean needChangeDate, boolean silde) {
        /**
         * @param needChangeDate 是否需要执行时间回调，也就是会把当前显示的年月回调出去
         * */
        fillDate(onlyCurrentWeek, needChangeDate, silde);
        // fillDate only rebuilds cells, and invalidate schedules onDraw to show them. A mode
        // change also needs requestLayout for the new height, as onTouchEvent does.
        invalidate();
    }

    public static boolean isOnlyDrawCurrentWeek() {
        return onlyDrawCurrentWeek;
    }

    public void setStatusDates(ArrayList<CustomDate> customDates) {
        // Stored by reference and read only by fillDate, so new dots appear after the next update.
        this.customDates = customDates;
    }

    public static void resetClickDay(){
        // Zeroing all three fields marks no day as clicked. It writes through the static
        // mShowDate, so a card must already have been constructed. Nothing is refilled here, so
        // call update afterwards to redraw.
        clickYear = 0;
        clickMonth = 0;
        clickDay = 0;
        mShowDate.month = CalendarUtil.getMonth();
        mShowDate.year = CalendarUtil.getYear();
        mShowDate.day = CalendarUtil.getCurrentMonthDay();
        mShowDate.week = CalendarUtil.getWeekDay();
    }

    public static boolean isDefaultClickDay(){
       // All three at zero is the no-click marker set at class load and by resetClickDay.
       return (clickYear == 0&&clickMonth == 0&&clickDay == 0);
    }

}
