package com.garrivex.waiter.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.garrivex.fuwyun.commonbase.constant.Constants;
import com.garrivex.waiter.ListScreens;
import com.garrivex.waiter.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PhotoViewActivityTest extends ListScreens {

    @Test
    public void pagesThePicturesFromThePositionAndATapCloses() throws IOException {
        new File(Constants.getDIR_IMG()).mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (OutputStream out = new FileOutputStream(Constants.getDIR_IMG() + name)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        PhotoViewActivity viewer = screen(PhotoViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putStringArrayListExtra("imageUrls", new ArrayList<>(Arrays.asList("a.jpg", "b.jpg"))).putExtra("position", 1));
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = viewer.findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertNotNull(((PhotoView) pager.getChildAt(i).findViewById(R.id.photo)).getDrawable());
        }
        touch(pager, pager.getWidth() / 2f, pager.getHeight() / 2f, pager.getHeight() / 2f, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(viewer.isFinishing());
    }
}
