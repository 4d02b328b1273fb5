/*
 * Wraps a PullToRefreshView around a ListView and turns its gestures into page numbers for a
 * PullRefreshListener. Pulling down or tapping the empty placeholder restarts at page 1, and
 * pulling up asks for the next page. The caller loads data into the adapter, then calls
 * setOnComplete, which stops both indicators and shows the placeholder only when the adapter is
 * empty.
 */
package com.garrivex.fuwyun.commonbase.widget.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.adapter.BaseListAdapter;
import com.garrivex.fuwyun.commonbase.widget.PullToRefreshView;

public class PullToRefreshHolder extends RelativeLayout implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * One-based. It changes before the listener is told, so onRefresh gets the page to load: from
     * page 1, two pull-ups request 2 and then 3.
     */
    private int page = 1;
    private PullToRefreshView pullRefresh;
    private ListView listView;
    private LinearLayout default_nodata;
    private BaseListAdapter adapter;
    private PullRefreshListener refreshListener;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public PullToRefreshHolder(Context context) {
        this(context, null);
    }

    public PullToRefreshHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.holder_pull_refresh, this, true);
        pullRefresh = findViewById(R.id.today_pullrefresh);
        pullRefresh.setOnHeaderRefreshListener(this);
        pullRefresh.setOnFooterRefreshListener(this);
        listView = findViewById(R.id.today_work_list);
        default_nodata = findViewById(R.id.default_nodata);
        default_nodata.setOnClickListener(this);
    }

    /**
     * This must be called before setOnComplete, because setImageVisable reads the adapter's count.
     */
    public void setPullAdapter(BaseListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (refreshListener != null) {
            refreshListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        if (refreshListener != null)
            refreshListener.onRefresh(view, page, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        if (refreshListener != null)
            refreshListener.onRefresh(view, page, false);
    }

    /**
     * The caller calls this after each load, whether pulled down or up. Both indicators are
     * stopped, since the holder does not track which one started the load.
     */
    public void setOnComplete() {
        if (pullRefresh != null) {
            pullRefresh.onHeaderRefreshComplete();
            pullRefresh.onFooterRefreshComplete();
        }
        setImageVisable();
    }

    private void setImageVisable() {
        if (adapter.getCount() > 0) {
            default_nodata.setVisibility(GONE);
        } else {
            default_nodata.setVisibility(VISIBLE);
        }
    }

    public void setRefreshListener(PullRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * isPullDown is true for a header refresh or a placeholder tap, and false when loading the
     * next page.
     */
    public interface PullRefreshListener {
        void onRefresh(PullToRefreshView view, int page, boolean isPullDown);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * A tap on the empty placeholder reloads from page 1 as though the list had been pulled down.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.default_nodata) {
            page = 1;
            if (refreshListener != null)
                refreshListener.onRefresh(pullRefresh, page, true);
        }
    }
}
