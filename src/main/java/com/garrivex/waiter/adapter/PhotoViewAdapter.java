/*
 * Pages through locally stored images. Each page inflates a PhotoView, decodes the file named by
 * its list entry under the image directory, and attaches a zoom handler whose taps go to the
 * hosting PhotoViewActivity. mPhotoView and mAttacher hold only the page built most recently,
 * because each instantiateItem call overwrites them.
 */
package com.garrivex.waiter.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.fuwyun.commonbase.utils.BitmapUtil;
import com.garrivex.waiter.R;
import com.garrivex.waiter.activity.PhotoViewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** 现场图片查看 */
public class PhotoViewAdapter extends PagerAdapter {
    PhotoView mPhotoView;
    PhotoViewAttacher mAttacher;
    Picasso picasso;
    ArrayList<String> imageUrls;
    private Context context;

    public PhotoViewAdapter(Context context, ArrayList<String> imageUrls) {
        this.context=context;
        this.imageUrls=imageUrls;
        // The shared Picasso instance, so no adapter starts threads of its own; images are decoded
        // through BitmapUtil below.
        picasso = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = ViewGroup.inflate(context, R.layout.item_photo_view, null);
        mPhotoView = (PhotoView) view.findViewById(R.id.photo);
        Bitmap bitmap;
        try {
            // The list entry is appended to the directory with no separator between them. Any
            // exception during decoding falls back to the default_error image.
            bitmap = BitmapUtil.getimage(Constants.getDIR_IMG()+imageUrls.get(position));
        }catch (Exception e){
            e.printStackTrace();
            bitmap= BitmapFactory.decodeResource(context.getResources(),R.mipmap.default_error);
        }
        mPhotoView.setImageBitmap(bitmap);
        mAttacher = new PhotoViewAttacher(mPhotoView);
        // The context must be a PhotoViewActivity, or this cast throws ClassCastException.
        mAttacher.setOnViewTapListener((PhotoViewActivity)context);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The shared field is cleared whichever page is destroyed. The view removed is the one
        // instantiateItem returned for this page.
        mAttacher = null;
        container.removeView((View) object);
    }

}
