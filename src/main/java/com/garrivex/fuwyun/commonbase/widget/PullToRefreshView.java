/*
 * Wraps a list, which must be the first child in XML, between a header and a footer tip text that
 * it adds itself. onInterceptTouchEvent records the down position and takes over the gesture once
 * the list is at its top and the finger moves down, or at its bottom and the finger moves up.
 * onTouchEvent then updates the tip. Releasing beyond refreshDistance starts a refresh, calls the
 * matching listener, and blocks new pulls until the matching complete method is called.
 */
package com.garrivex.fuwyun.commonbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包裹列表的下拉刷新/上拉加载容器：列表在顶部时下拉触发header刷新，在底部时上拉触发footer加载
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * This is the system distance a finger must move before it counts as a drag, so small jitters
     * never start a pull.
     */
    private final int touchSlop;
    // 松开即刷新所需的拖动距离
    private final int refreshDistance;
    private AbsListView listView;
    private TextView headerText;
    private TextView footerText;
    private float downY;
    // 1下拉，-1上拉，0无
    private int pullState;
    private boolean refreshing;
    private OnHeaderRefreshListener headerRefreshListener;
    private OnFooterRefreshListener footerRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This is 60 dp in pixels. For example, density 2 gives 120.
        refreshDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is read before the tip views are added. After that, the header sits at index 0
        // and the list moves to index 1.
        listView = (AbsListView) getChildAt(0);
        headerText = addTipView(0);
        // An index of -1 appends, so the footer goes below the list.
        footerText = addTipView(-1);
    }

    private TextView addTipView(int index) {
        TextView textView = new TextView(getContext());
        // The padding is a quarter of refreshDistance, for example 30 px at density 2.
        int padding = refreshDistance / 4;
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setVisibility(GONE);
        addView(textView, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top. Otherwise the first item must be visible with
        // its top at or below the list's top padding.
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean isAtBottom() {
        int count = listView.getChildCount();
        // An empty list also counts as being at the bottom, so on an empty list both directions
        // can start a pull.
        return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
                && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    /**
     * 根据拖动方向和列表位置决定是否开始拉动
     */
    private void checkPull(float dy) {
        // A direction is chosen only once per gesture and never while a refresh is running.
        if (pullState == 0 && !refreshing) {
            // A positive dy means the finger moved down, which pulls the header. A negative dy
            // pulls the footer.
            if (dy > touchSlop && isAtTop()) {
                pullState = 1;
            } else if (dy < -touchSlop && isAtBottom()) {
                pullState = -1;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each new gesture starts with no pull, so the list gets the events until checkPull
            // picks a direction.
            pullState = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            checkPull(ev.getY() - downY);
        }
        // Once a pull starts, the events are intercepted, and the rest of the gesture goes to
        // onTouchEvent instead of the list.
        return pullState != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // dy is measured from the down position stored in onInterceptTouchEvent.
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                checkPull(dy);
                if (pullState != 0) {
                    // For example, with refreshDistance 120, a drag of 130 px shows the release
                    // prompt and a drag of 100 px shows the pull prompt.
                    boolean ready = Math.abs(dy) > refreshDistance;
                    TextView tip = pullState > 0 ? headerText : footerText;
                    tip.setVisibility(VISIBLE);
                    tip.setText(ready ? "松开刷新" : pullState > 0 ? "下拉刷新" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real release past the distance refreshes. A cancel, or a short release,
                // hides both tips, unless a refresh is already showing one.
                if (pullState != 0 && event.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) > refreshDistance) {
                    startRefresh(pullState > 0);
                } else if (!refreshing) {
                    headerText.setVisibility(GONE);
                    footerText.setVisibility(GONE);
                }
                pullState = 0;
                break;
        }
        // Every event is consumed, including those reaching here when no child handled the touch.
        return true;
    }

    private void startRefresh(boolean header) {
        // This flag stops checkPull from starting another pull until onHeaderRefreshComplete or
        // onFooterRefreshComplete clears it.
        refreshing = true;
        if (header) {
            headerText.setText("正在刷新...");
            if (headerRefreshListener != null) headerRefreshListener.onHeaderRefresh(this);
        } else {
            footerText.setText("正在加载...");
            if (footerRefreshListener != null) footerRefreshListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        // Either complete method clears the shared flag, whichever direction started the refresh.
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        refreshing = false;
        footerText.setVisibility(GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerRefreshListener = listener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
