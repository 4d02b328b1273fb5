/*
 * Screen for when the network is unavailable: it shows activity_netnull, adds itself to
 * CommonExt's list of created activities, and closes when its image is tapped.
 */
package com.garrivex.fuwyun.commonbase.ui;

import android.os.Bundle;
import android.view.View;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.R;

/**
 * 网络为空的时候
 *
 */
public class NetNullActivity extends NewUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonExt.getCreationActs().add(this);
        // This works only after super.onCreate, because NewUIBaseActivity sets the content view
        // there.
        getViewById(R.id.netnull_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_netnull;
    }
}
