/*
 * Builds the view for a date-range picker dialog and turns CalendarView range taps into callbacks
 * on OnTimeSelectListener. initView inflates the layout, wires the click and calendar listeners,
 * and must run before calendarView or the other lateinit views are touched. Each tap writes year,
 * month and day into one of two arrays the holder owns; the listener receives those same array
 * objects every time. Reset clears the selection and commit re-reports whichever ends are set,
 * then dismisses.
 */
package com.garrivex.waiter.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.garrivex.fuwyun.commonbase.widget.holder.BaseHolder
import com.garrivex.waiter.R
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView

class TimeSelectionCalendarHolder(context: Context)
    : BaseHolder(context)
    , CalendarView.OnCalendarRangeSelectListener
    , CalendarView.OnMonthChangeListener
    , View.OnClickListener
{

    // Assigned only in initView; reading it earlier throws UninitializedPropertyAccessException.
    lateinit var calendarView: CalendarView

    private lateinit var mTitle: TextView
    private lateinit var mDismissIcon: ImageView
    private lateinit var mResetBtn: TextView
    private lateinit var mCommitBtn: TextView

    // When null, every selection, reset and dismiss event is dropped.
    var onTimeSelectListener: OnTimeSelectListener? = null

    // year, month, day, hour, minute, second; a year of 0 means nothing selected
    private val startTimeArray: IntArray by lazy { intArrayOf(0,0,0,0,0,0) }
    // Only indices 0 to 2 are ever written, so the start always carries 00:00:00 and the end
    // 23:59:59, covering the whole last day.
    private val endTimeArray: IntArray by lazy { intArrayOf(0,0,0,23,59,59) }

    override fun initView(): View {
        val view = View.inflate(context, R.layout.time_select_dialog_layout, null)
        mTitle = view.findViewById(R.id.time_select_dialog_year_title_tv)
        mDismissIcon = view.findViewById(R.id.time_select_dialog_dismiss_iv)
        mResetBtn = view.findViewById(R.id.time_select_dialog_reset_tv)
        mCommitBtn = view.findViewById(R.id.time_select_dialog_commmit_tv)

        mDismissIcon.setOnClickListener(this)
        mResetBtn.setOnClickListener(this)
        mCommitBtn.setOnClickListener(this)
        calendarView = view.findViewById(R.id.time_select_dialog_calendarView)
        calendarView.setOnCalendarRangeSelectListener(this)
        calendarView.setOnMonthChangeListener(this)
        // Opens one month after the current one; onMonthChange then names that month in the title.
        mTitle.text = "${calendarView.curYear}年${calendarView.curMonth}月"
        calendarView.scrollToNext()

        view.findViewById<ImageView>(R.id.time_select_dialog_previous_iv).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.time_select_dialog_next_iv).setOnClickListener(this)

        return view
    }

    // Left empty; the title and arrays change only through the listener callbacks.
    override fun refreshView() {

    }

    override fun onMonthChange(year: Int, month: Int) {
        mTitle.text = "${year}年${month}月"
    }

    // A null calendar is ignored; isEnd false marks the first tap of a range, true the second.
    override fun onCalendarRangeSelect(calendar: Calendar?, isEnd: Boolean) {
        calendar?.let {
            if (!isEnd){
                startTimeArray[0] = it.year
                startTimeArray[1] = it.month
                startTimeArray[2] = it.day
                // A new start drops the end picked before it; the range needs a new end.
                endTimeArray[0] = 0
                onTimeSelectListener?.onStartTimeSelect(startTimeArray)
            } else {
                endTimeArray[0] = it.year
                endTimeArray[1] = it.month
                endTimeArray[2] = it.day
                onTimeSelectListener?.onEndTimeSelect(endTimeArray)
            }
        }
    }

    // Taps outside the allowed range are ignored, so both arrays keep their previous values.
    override fun onSelectOutOfRange(calendar: Calendar?, isOutOfMinRange: Boolean) {
    }

    override fun onCalendarSelectOutOfRange(calendar: Calendar?) {
    }

    // Dispatches on the clicked view's id; a null view matches no branch and does nothing.
    override fun onClick(v: View?) {
        if (v?.id == R.id.time_select_dialog_dismiss_iv){
            onTimeSelectListener?.onDismiss()
        } else if (v?.id == R.id.time_select_dialog_reset_tv){
            // Only the year slots are zeroed; month and day keep old values but are unused while
            // the year is 0.
            calendarView.clearSelectRange()
            startTimeArray[0] = 0
            endTimeArray[0] = 0
            onTimeSelectListener?.onReset()
        } else if (v?.id == R.id.time_select_dialog_commmit_tv){
            // A year of 0 means that end was never picked, or was cleared by reset or, for the end,
            // by a new start, so it is not reported.
            if (startTimeArray[0] > 0){
                onTimeSelectListener?.onStartTimeSelect(startTimeArray)
            }
            if (endTimeArray[0] > 0){
                onTimeSelectListener?.onEndTimeSelect(endTimeArray)
            }
            // Dismiss is reported even when neither end was set.
            onTimeSelectListener?.onDismiss()
        } else if (v?.id == R.id.time_select_dialog_previous_iv){
            calendarView.scrollToPre()
        } else if (v?.id == R.id.time_select_dialog_next_iv){
            calendarView.scrollToNext()
        }
    }

    // The arrays handed in are the holder's own and change on later taps, so a listener that keeps
    // them should copy them.
    interface OnTimeSelectListener{
        fun onReset()
        fun onDismiss()
        fun onStartTimeSelect(startTime: IntArray)
        fun onEndTimeSelect(endTime: IntArray)
    }


}
