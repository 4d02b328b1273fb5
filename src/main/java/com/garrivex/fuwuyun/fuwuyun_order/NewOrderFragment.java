/*
 * Fragment for the new-order screen that hands its layout to BaseFragment and wires two views to
 * itself as the click listener in findView. onClick tells them apart by view id: the capture frame
 * opens CaptureActivity with an extra argument of 2, and the write-code text opens
 * WriteCodeActivity. getData does nothing.
 */
package com.garrivex.fuwuyun.fuwuyun_order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrivex.fuwuyun.fuwuyun_order.ui.CaptureActivity;
import com.garrivex.fuwuyun.fuwuyun_order.ui.WriteCodeActivity;
import com.garrivex.fuwyun.commonbase.ui.BaseFragment;
import com.garrivex.fuwyun.commonbase.widget.toolbar.FixSystemToolbar;

public class NewOrderFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = "NewOrderFragment";
    private FrameLayout find_cap;
    private TextView find_wirte_code;


    public NewOrderFragment() {
        super(R.layout.fragment_new_order);
    }

    @Override
    protected void findView() {
        FixSystemToolbar fixSystemToolbar = getViewById(R.id.fragment_order_bar);
        // The toolbar's left item is hidden on this screen.
        fixSystemToolbar.getView(R.id.toolbar_ll_left).setVisibility(View.GONE);
        find_cap = getViewById(R.id.find_cap);
        find_cap.setOnClickListener(this);
        find_wirte_code = getViewById(R.id.find_write_code);
        find_wirte_code.setOnClickListener(this);
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // library module R ids are not constants, so no switch here
        if (id == R.id.find_cap) {
            // The 2 goes to BaseFragment's startActivity overload, whose handling of it is not
            // visible here.
            startActivity(CaptureActivity.class, 2);
        } else if (id == R.id.find_write_code) {
            startActivity(WriteCodeActivity.class);
        }
    }
}
