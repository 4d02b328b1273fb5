/*
 * Builds a scrolling date-and-time picker from five loop views: year, month, day, hour and minute.
 * initView fills the year list from 1970 to the current year, months 1 to 12, and zero-padded
 * hours and minutes. It then selects today through refreshView and starts in date-only mode. The
 * year and month views report scrolls to onItemSelect, which rebuilds the day list for that
 * month's length. The setters take real values and convert them to clamped list indexes, and the
 * getters turn the selected indexes back into formatted strings.
 */
package com.garrivex.fuwuyun.fuwuyun_order.widget

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrivex.fuwuyun.fuwuyun_order.R
import com.garrivex.fuwuyun.fuwuyun_order.widget.view.BaseLoopView
import com.garrivex.fuwyun.commonbase.CommonExt
import com.garrivex.fuwyun.commonbase.widget.holder.BaseHolder
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Registers itself as the loop listener only on the year and month views, so scrolling the day,
 * hour or minute view does not rebuild any list.
 */
class DatePickerHolder(val context:Context) :BaseHolder(context), BaseLoopView.LoopScrollListener{
    var DATE_PICKER_HOLDER_TAG = -1
    private lateinit var mTimeLayout: LinearLayout
    private lateinit var mDateLayout: LinearLayout
    private lateinit var mDatetitle: TextView
    private lateinit var mTimeTitle: TextView
    private var currentModel = DATA_MODEL //默认为日期类型

    /**
     * Each view's selectedItem is a list index, not a value; the setters and getters below convert
     * between the two.
     */
    private lateinit var mYearView:BaseLoopView
    private lateinit var mMonthView:BaseLoopView
    private lateinit var mDayView:BaseLoopView
    private lateinit var mHourView:BaseLoopView
    private lateinit var mMinuteView:BaseLoopView


    override fun initView(): View {
        // The root is inflated without a parent and returned, so the holder's caller decides where
        // it is attached.
        var root = inflater.inflate(R.layout.order_date_time_picker, null)

        mYearView = root.findViewById(R.id.lv_date_year)
        mMonthView = root.findViewById(R.id.lv_date_month)
        mDayView = root.findViewById(R.id.lv_date_day)
        mHourView = root.findViewById(R.id.lv_time_hour)
        mMinuteView = root.findViewById(R.id.lv_time_min)
        mDateLayout = root.findViewById(R.id.ll_date_list)
        mTimeLayout = root.findViewById(R.id.ll_time_list)

        mDatetitle = root.findViewById(R.id.datepicker_title_date)
        mTimeTitle = root.findViewById(R.id.datepicker_title_time)


        //初始化数据
        val yearList = ArrayList<String>(10)
        //初始化年数据，从1970年到今年
        val year = Calendar.getInstance().get(Calendar.YEAR) //获取当前年
        // Index i - mStartYear holds year i, so index 0 is 1970; setYear and the getters rely on
        // this offset.
        for (i in mStartYear..year) {
            yearList.add("$i")
        }

        //初始化月数据
        val monthList = ArrayList<String>(12)
        for (i in 1..12) {
            monthList.add("$i")
        }
        //设置数据
        mYearView.setData(yearList)
        mMonthView.setData(monthList)
        //设置监听
        mYearView.setLoopListener(this)
        mMonthView.setLoopListener(this)

        //初始化小时数据
        val hourList = ArrayList<String>(24)
        for (i in 0..23) {
            // Values below 10 get a leading zero, so index 8 shows "08", and the index equals the
            // hour or minute itself.
            hourList.add((if (i < 10) "0" else "") + "$i")
        }
        //初始化分钟数据
        val minList = ArrayList<String>(60)
        for (i in 0..59) {
            minList.add((if (i < 10) "0" else "") + "$i")
        }
        mHourView.setData(hourList)
        mMinuteView.setData(minList)
        // Selects today's date and time before the mode is applied, so a new picker opens on the
        // current moment.
        refreshView()
        setDataModel(DATA_MODEL)

        return root
    }

    companion object {
        const val mStartYear = 1970
        const val DATA_MODEL = 1 //日期
        const val DATA_AND_TIME_MODEL = 2 //日期与时间
    }
    fun getString(resId:Int): String {
        return CommonExt.context.getString(resId)
    }
    fun setYear(year: String): DatePickerHolder {
        return setYear(year.toInt())
    }

    /**
     * Turns a calendar year into a list index and clamps it to the list bounds, for example 2017
     * becomes 47 and 1960 becomes 0.
     */
    fun setYear(year: Int): DatePickerHolder {
        var year = year
        //由于这里从1970年开始，
        year -= mStartYear
        if (year < 0) {
            year = 0
        } else if (year > mYearView.size - 1) {
            year = mYearView.size - 1
        }
        mYearView.setInitPosition(year)
        return this
    }

    fun setMonth(month: String): DatePickerHolder {
        return setMonth(month.toInt())
    }

    /**
     * Months are 1-based and the list is 0-based, so 1 maps to index 0, while 0 or 13 clamp to the
     * first or last entry.
     */
    fun setMonth(month: Int): DatePickerHolder {
        var month = month
        month -= 1
        if (month < 0) {
            month = 0
        } else if (month > mMonthView.size - 1) {
            month = mMonthView.size - 1
        }
        mMonthView.setInitPosition(month)
        return this
    }

    fun setDay(day: String): DatePickerHolder {
        return setDay(day.toInt())
    }

    /**
     * The clamp uses the day list's current size, so set the year and month first; otherwise a day
     * such as 31 may clamp to a shorter month.
     */
    fun setDay(day: Int): DatePickerHolder {
        var day = day
        day -= 1
        if (day < 0) {
            day = 0
        } else if (day > mDayView.size - 1) {
            day = mDayView.size - 1
        }
        mDayView.setInitPosition(day)
        return this
    }

    fun setHour(hour: String): DatePickerHolder {
        return setHour(hour.toInt())
    }

    /**
     * Hour 24 wraps to index 0 (midnight); other out-of-range values clamp to 0 or 23.
     */
    fun setHour(hour: Int): DatePickerHolder {
        var hour = hour
        if (hour < 0 || hour == 24) {
            hour = 0
        } else if (hour > mHourView.size - 1) {
            hour = mHourView.size - 1
        }
        mHourView.setInitPosition(hour)
        return this
    }

    fun setMinute(minute: String): DatePickerHolder {
        return setMinute(minute.toInt())
    }

    fun setMinute(minute: Int): DatePickerHolder {
        var minute = minute
        if (minute < 0) {
            minute = 0
        } else if (minute > mMinuteView.size - 1) {
            minute = mMinuteView.size - 1
        }
        mMinuteView.setInitPosition(minute)
        return this
    }

    //格式要严格按 2017-01-01来
    fun setDate(date: String): DatePickerHolder {
        // A parse or index failure is swallowed after the earlier parts have already been applied;
        // "2017-01" sets the year and month, then s[2] throws and the day stays unchanged.
        try {
            val s = date.split("-")
            setYear(s[0])
            setMonth(s[1])
            setDay(s[2])
        } catch (ignored: Exception) {
        }

        return this
    }

    //格式要严格按 2017-01-01 08:00来
    fun setDateAndTime(dateAndTime: String): DatePickerHolder {
        try {
            // Expects exactly one space between the date and the time; if the time part is
            // missing, the date still gets set before the exception is ignored.
            val s = dateAndTime.split(" ")
            val s1 = s[0].split("-")
            setYear(s1[0])
            setMonth(s1[1])
            setDay(s1[2])
            val s2 = s[1].split(":")
            setHour(s2[0])
            setMinute(s2[1])
        } catch (ignored: Exception) {
        }

        return this
    }

    /**
     * Any value other than DATA_MODEL shows the hour and minute views, so only that one constant
     * hides them.
     */
    fun setDataModel(model: Int): DatePickerHolder {
        when (model) {
            DATA_MODEL -> {
                mTimeLayout.visibility = View.GONE
                mTimeTitle.visibility = View.GONE
            }
            else -> {
                mTimeLayout.visibility = View.VISIBLE
                mTimeTitle.visibility = View.VISIBLE
            }
        }
        currentModel = model
        return this
    }

    /**
     * Adds the 1970 offset and pads month and day, so indexes 47, 0 and 4 give "2017-01-05".
     */
    fun getCurrentDate(): String {
        var month = mMonthView.selectedItem + 1
        var day = mDayView.selectedItem + 1
        var mom_str = if (month < 10) "0$month" else month.toString()
        var da_str = if (day < 10) "0$day" else day.toString()
        return "${mStartYear + mYearView.selectedItem}-${mom_str}-${da_str}"
    }

    fun getCurrentTime(): String {
        val mBuilder = StringBuilder()
        val month = mMonthView.selectedItem + 1
        val day = mDayView.selectedItem + 1
        val mom_str = if (month < 10) "0$month" else month.toString()
        val da_str = if (day < 10) "0$day" else day.toString()
        val hour_str = if (mHourView.selectedItem < 10) "0" + mHourView.selectedItem else mHourView.selectedItem.toString()
        val min_str = if (mMinuteView.selectedItem < 10) "0" + mMinuteView.selectedItem else mMinuteView.selectedItem.toString()
        // The seconds are taken from the live clock, not from the picker, so two calls with the
        // same selection can return different strings.
        val sec = Calendar.getInstance(Locale.CHINA).get(Calendar.SECOND)
        val sceond = if (sec < 10) "0" + sec else sec.toString()
        mBuilder.append(mStartYear + mYearView.selectedItem).append("-").append(mom_str).append("-").append(da_str)
        mBuilder.append(" ").append(hour_str).append(":").append(min_str).append(":").append(sceond)
        Log.e("getCurrentTime: ", mBuilder.toString())
        return mBuilder.toString()
    }

    /**
     * Calendar months are 0-based like the month list, so the selected index passes through
     * unchanged; year index 54 with month index 1 builds February 2024, and getActualMaximum gives
     * 29 days.
     */
    override fun onItemSelect(loopView: BaseLoopView, position: Int) {
        var cal: Calendar = Calendar.getInstance(Locale.CHINA)
        if (loopView == mYearView)
            cal.set(mStartYear + mYearView.selectedItem, mMonthView.selectedItem, 1)
        else if (loopView == mMonthView)
            cal.set(mStartYear + mYearView.selectedItem, mMonthView.selectedItem, 1)
        // If neither branch runs, cal still holds the current time, so the day list follows the
        // current month.
        val maxday = cal.getActualMaximum(Calendar.DATE)
        val dayList = ArrayList<String>(maxday)
        for (i in 1..maxday) {
            dayList.add("$i")
        }
        // Replaces the whole day list on every year or month change, so a previously chosen day is
        // not carried over by this method.
        mDayView.setData(dayList)
    }

    override fun refreshView() {
        val mToday = Calendar.getInstance(Locale.CHINA)
        setYear(mToday.get(Calendar.YEAR))
        // Adds 1 because Calendar.MONTH is 0-based and setMonth subtracts 1 again.
        setMonth(mToday.get(Calendar.MONTH) + 1)
        setDay(mToday.get(Calendar.DATE))
        setHour(mToday.get(Calendar.HOUR_OF_DAY))
        setMinute(mToday.get(Calendar.MINUTE))
    }
}
