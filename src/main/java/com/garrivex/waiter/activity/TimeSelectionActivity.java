/*
 * Lets the user choose a start and an end time, either with the today, this-week and this-month
 * shortcuts or from a calendar in a bottom dialog, and returns the chosen range to the caller.
 * Both paths write the shared starts and ends arrays, which stay null until set. The shortcuts go
 * through selectTime and setTimeData, while the calendar's listener updates the arrays and labels
 * directly. The search button runs checkTime, which accepts only an end later than the start and
 * then finishes with both dates as date-only strings. The requestCode extra only limits which days
 * the calendar offers.
 */
package com.garrivex.waiter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.net.ApiRequest;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.fuwyun.commonbase.utils.DateUtils;
import com.garrivex.fuwyun.commonbase.utils.SPUtil;
import com.garrivex.fuwyun.commonbase.utils.ToastUtils;
import com.garrivex.fuwyun.commonbase.widget.dialog.BottomDialog;
import com.garrivex.waiter.R;
import com.garrivex.waiter.view.TimeSelectionCalendarHolder;
import com.haibin.calendarview.CalendarView;

import java.util.Calendar;

public class TimeSelectionActivity extends NewUIBaseActivity implements View.OnClickListener {

    private TextView start;
    private TextView end;

    /**
     * These hold date-time fields from DateUtils and the calendar holder, year first; formatting
     * reads indexes 0 to 2 as the date and the rest as time. Null means that side has not been
     * chosen.
     */
    private int[] starts;
    private int[] ends;
    BottomDialog bottomDialog;
    private TimeSelectionCalendarHolder calendarHolder;
    /**
     * Holds the last shortcut button tapped, so its highlight can be reverted when another
     * shortcut is chosen.
     */
    private View tempV = null;
    /**
     * Sets the calendar's allowed range in showBottomDialog. It is read from the Intent with
     * TIME_SELECT_REQUEST_CODE_DEFAULT as fallback, and that value adds no range limit there.
     */
    public int requestCode = -1;
    public static final int TIME_SELECT_REQUEST_CODE_DEFAULT = 102;
    public static final int TIME_SELECT_REQUEST_CODE_PLAY = 103;
    public static final int TIME_SELECT_REQUEST_CODE_WAIT = 104;
    public static final String REQUEST_CODE_KEY = "requestCode";
    protected String tenantsId;
    protected String userNo;
    private String missionTrans;
    private String type;
    private int second = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("data");
        requestCode = getIntent().getIntExtra(REQUEST_CODE_KEY, TIME_SELECT_REQUEST_CODE_DEFAULT);
        ApiRequest.base = TimeSelectionActivity.this;
        CommonExt.getCreationActs().add(this);
        findViewById(R.id.time_s_today).setOnClickListener(this);
        findViewById(R.id.time_s_this_week).setOnClickListener(this);
        findViewById(R.id.time_s_this_month).setOnClickListener(this);
        findViewById(R.id.time_start_ll).setOnClickListener(this);
        findViewById(R.id.time_end_ll).setOnClickListener(this);
        Button searchBtn = (Button) findViewById(R.id.time_s_search);
        searchBtn.setOnClickListener(this);
        // A missing or empty buttonName keeps the layout's own label on the search button.
        String buttonName = getIntent().getStringExtra("buttonName");
        if (!TextUtils.isEmpty(buttonName))
            searchBtn.setText(buttonName);
        start = (TextView) findViewById(R.id.time_s_start);
        end = (TextView) findViewById(R.id.time_s_end);
        missionTrans = SPUtil.getString(Constants.INSTANCE.getMISSIONTRANS());
        userNo = SPUtil.getString(Constants.INSTANCE.getUSER_ID()) + "";
        tenantsId = SPUtil.getString(Constants.INSTANCE.getTENANTS_ID());

    }

    @Override
    public void onClick(View v) {
        // The start and end rows open the same dialog, so whether a pick sets the start or the end
        // is decided by the calendar holder's callbacks, not by the row tapped.
        switch (v.getId()) {
            case R.id.time_s_today:
            case R.id.time_s_this_week:
            case R.id.time_s_this_month:
                selectTime(v);
                break;
            case R.id.time_start_ll:
                showBottomDialog();
                break;
            case R.id.time_end_ll:
                showBottomDialog();
                break;
            case R.id.time_s_search:
                checkTime();
                break;
        }
    }

    /**
     * Each shortcut fills both ends from DateUtils, so it overwrites any earlier calendar pick.
     */
    private void selectTime(View v) {
        switch (v.getId()) {
            case R.id.time_s_today:
                starts = DateUtils.getTimeStartOrEnd(Calendar.getInstance(), 0);
                ends = DateUtils.getTimeStartOrEnd(Calendar.getInstance(), 59);
                break;
            case R.id.time_s_this_week:
                starts = DateUtils.getCurrentMonday();
                ends = DateUtils.getPreviousSunday();
                break;
            case R.id.time_s_this_month:
                starts = DateUtils.getMinMonthDate();
                ends = DateUtils.getMaxMonthDate();
                break;
        }
        // Swaps the highlight: the previous shortcut goes back to loginbtn_blue and the tapped one
        // becomes title_black. On the first tap tempV is null, so only the new one changes.
        if (tempV != null) {
            ((TextView) tempV).setTextColor(getResources().getColor(R.color.loginbtn_blue));
        }
        ((TextView) v).setTextColor(getResources().getColor(R.color.title_black));
        tempV = v;
        setTimeData();
    }


    /**
     * 显示时间选择弹窗
     */
    private void showBottomDialog() {
        // The dialog, holder and listener are built once and reused, so the range set below is
        // fixed at the first opening. Later calls only reattach the content view and show the
        // dialog again.
        if (bottomDialog == null) {
            bottomDialog = new BottomDialog(this);
            bottomDialog.setCancelable(true);
            bottomDialog.setCanceledOnTouchOutside(true);
            calendarHolder = new TimeSelectionCalendarHolder(this);
            CalendarView calendarView = calendarHolder.getCalendarView();
            // PLAY allows today through ten years ahead. WAIT allows ten years back through today,
            // with today preselected as the start. Any other code leaves the calendar's range as
            // the holder made it.
            switch (requestCode) {
                case TIME_SELECT_REQUEST_CODE_PLAY:
                    calendarView.setRange(calendarView.getCurYear(),
                            calendarView.getCurMonth(),
                            calendarView.getCurDay(),
                            calendarView.getCurYear() + 10,
                            calendarView.getCurMonth(),
                            calendarView.getCurDay());
                    break;
                case TIME_SELECT_REQUEST_CODE_WAIT:
                    calendarView.setRange(calendarView.getCurYear() - 10,
                            calendarView.getCurMonth(),
                            calendarView.getCurDay(),
                            calendarView.getCurYear(),
                            calendarView.getCurMonth(),
                            calendarView.getCurDay());
                    calendarView.setSelectStartCalendar(calendarView.getCurYear(), calendarView.getCurMonth(), calendarView.getCurDay());
                    break;
            }
            calendarHolder.setOnTimeSelectListener(new TimeSelectionCalendarHolder.OnTimeSelectListener() {

                @Override
                public void onDismiss() {
                    bottomDialog.dismiss();
                }

                @Override
                public void onReset() {
                    // Clears both sides, so checkTime refuses the range until new picks are made.
                    starts = null;
                    ends = null;
                    start.setText("选择时间");
                    end.setText("选择时间");
                }

                @Override
                public void onStartTimeSelect(int[] timeArray) {
                    starts = timeArray;
                    start.setText(timeArray2String(timeArray)); // 设置订单起始时间
                    // Choosing a new start clears the end, because the end must be chosen again
                    // after the start.
                    ends = null;
                    end.setText("选择时间");
                }

                @Override
                public void onEndTimeSelect(int[] timeArray) {
                    ends = timeArray;
                    end.setText(timeArray2String(timeArray)); // 设置订单结束时间
                }
            });
        }
        bottomDialog.setCustomView(calendarHolder.getContentView());
        bottomDialog.show();
    }

    /**
     * 根据所选时间，设置界面时间
     */
    private void setTimeData() {
        // Each side is updated only when set; a null side keeps the label and color it already
        // had.
        if (starts != null) {
            start.setText(timeArray2String(starts)); // 设置订单起始时间
            start.setTextColor(Color.BLACK);
        }
        if (ends != null) {
            end.setText(timeArray2String(ends)); // 设置订单结束时间
            end.setTextColor(Color.BLACK);
        }
    }

    /**
     * 校验时间
     */
    private void checkTime() {
        // starts and ends stay null until a quick range or calendar pick sets them; a range
        // missing either end is refused below like an invalid one.
        long m1 = ends == null ? 0 : DateUtils.getTimeLongMinlls(ends);
        long m2 = starts == null ? Long.MAX_VALUE : DateUtils.getTimeLongMinlls(starts);
        // The comparison is strict, so an end equal to the start is refused as well.
        if (m1 > m2) {
            // Only the date part goes back to the caller, so any time of day chosen is dropped
            // from the result.
            String stime = timeArray2String1(starts);
            String etime = timeArray2String1(ends);
            Intent intent = new Intent();
            intent.putExtra("serviceBegin", stime);
            intent.putExtra("serviceEnd", etime);
            // The result code is the literal 102 whatever requestCode was, which matches
            // TIME_SELECT_REQUEST_CODE_DEFAULT's value.
            setResult(102, intent);
            finish();
        } else {
            ToastUtils.show("请选择正确的时间段！");
        }
    }

    /**
     * Formats every element, zero-padding values under 10. Indexes 0 and 1 are followed by "-",
     * index 2 by a space, the middle time fields by ":", and the last by nothing. Example: {12, 3,
     * 7, 9, 5} gives "12-03-07 09:05".
     */
    private String timeArray2String(int[] timeArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < timeArray.length; i++) {
            int k = timeArray[i];
            sb.append(k < 10 ? "0" : "");
            if (i < 2) {
                sb.append(timeArray[i]);
                sb.append("-");
            } else if (i == 2) {
                sb.append(timeArray[i]);
                sb.append(" ");
            } else if (i > 2 && i < timeArray.length - 1) {
                sb.append(timeArray[i]);
                sb.append(":");
            } else {
                sb.append(timeArray[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Works like timeArray2String but reads only the first three elements, so {12, 3, 7, 9, 5}
     * gives "12-03-07". It needs at least three elements, and checkTime calls it only after both
     * arrays have passed the range check.
     */
    private String timeArray2String1(int[] timeArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            int k = timeArray[i];
            sb.append(k < 10 ? "0" : "");
            if (i < 2) {
                sb.append(timeArray[i]);
                sb.append("-");
            } else if (i == 2) {
                sb.append(timeArray[i]);
            }
        }
        return sb.toString();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_time_selection;
    }
}
