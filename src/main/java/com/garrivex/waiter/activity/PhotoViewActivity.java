/*
 * Full-screen image viewer that reads a list of image URLs and a starting position from the
 * intent, pages through them with PhotoViewAdapter in a PhotoViewPager, and finishes when
 * onViewTap is called.
 */
package com.garrivex.waiter.activity;

import android.os.Bundle;
import android.view.View;

import com.garrivex.fuwyun.commonbase.CommonExt;
import com.garrivex.fuwyun.commonbase.ui.NewUIBaseActivity;
import com.garrivex.waiter.R;
import com.garrivex.waiter.adapter.PhotoViewAdapter;
import com.garrivex.waiter.view.PhotoViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends NewUIBaseActivity implements PhotoViewAttacher.OnViewTapListener {
    private List<String> mImgUrls;
    private PhotoViewPager mViewPager;
    private PhotoView mPhotoView;

    private PhotoViewAttacher mAttacher;
    private int position;
    private PhotoViewAdapter mAdapter;
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonExt.getCreationActs().add(PhotoViewActivity.this);
        initViews();
    }

    protected void initViews() {

        // Defaults to -1 when the "position" extra is missing.
        position = getIntent().getIntExtra("position", -1);
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        mViewPager = (PhotoViewPager) getViewById(R.id.photo_pager);
        mPhotoView = (PhotoView) findViewById(R.id.photo);
        mAdapter = new PhotoViewAdapter(PhotoViewActivity.this, imageUrls);
        mViewPager.setAdapter(mAdapter);
        // Runs after setAdapter so the requested page exists when the current item is set.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // Any tap on a photo closes the viewer; the tap coordinates are ignored.
        finish();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.photo_viewer;
    }


}
