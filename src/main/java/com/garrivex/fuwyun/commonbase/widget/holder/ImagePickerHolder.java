/*
 * Shows up to three square image slots in a row and manages the pictures added to them. A tap on
 * the first empty slot opens PictureSelector's gallery or camera; a Boolean view tag chooses
 * which. The host forwards the result to onActivityResult, which appends it to imgs and redraws
 * through setImage, while delete buttons remove entries from imgs. imgs is the state every method
 * shares, and the two string methods turn it into comma-joined Base64 JPEGs, optionally
 * watermarked.
 */
package com.garrivex.fuwyun.commonbase.widget.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.garrivex.fuwyun.commonbase.R;
import com.garrivex.fuwyun.commonbase.utils.BitmapUtil;
import com.garrivex.fuwyun.commonbase.utils.DensityUtils;
import com.garrivex.fuwyun.commonbase.utils.WaterMarkUtil;
import com.garrivex.fuwyun.commonbase.utils.WaterTextConfig;
import com.garrivex.fuwyun.commonbase.widget.SquareImageView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerHolder extends LinearLayout implements View.OnClickListener {
    // request code used for both gallery and camera picks
    private static final int SELECT_FROM_SELECTOR = 188;

    private Context context;
    private SquareImageView first;
    private SquareImageView second;
    private SquareImageView thrid;
    private SquareImageView firstDelete;
    private SquareImageView secondDelete;
    private SquareImageView thridDelete;
    /**
     * Index i of each array is the slot that shows imgs.get(i). setImage indexes these
     * three-element arrays up to maxSelectCount, so that value must not exceed 3.
     */
    private SquareImageView squareImageViews[];
    private SquareImageView squareImageDeleteViews[];


    /**
     * The pictures in display order. Removing one shifts the later ones down a slot.
     */
    private List<LocalMedia> imgs = new ArrayList<>();
    /**
     * This caps both how many more the gallery may return and how many slots setImage draws.
     * Changing it redraws nothing until the next setImage.
     */
    private int maxSelectCount = 3;
    private PictureSelector pictureSelector;

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    public ImagePickerHolder(Context context) {
        this(context, null);
    }

    public ImagePickerHolder(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePickerHolder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        this.context = context;
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // With attachToRoot true the inflated children become children of this layout, which is
        // why findViewById on this view finds them below.
        LayoutInflater.from(context).inflate(com.garrivex.fuwyun.commonbase.R.layout.holder_image_picker, this, true);
        first = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_first);
        second = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_two);
        thrid = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_three);
        firstDelete = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_first_delete);
        secondDelete = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_two_delete);
        thridDelete = (SquareImageView) findViewById(com.garrivex.fuwyun.commonbase.R.id.graphic_siv_three_delete);

        squareImageViews = new SquareImageView[]{first, second, thrid};
        squareImageDeleteViews = new SquareImageView[]{firstDelete, secondDelete, thridDelete};
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        thrid.setOnClickListener(this);
        firstDelete.setOnClickListener(this);
        secondDelete.setOnClickListener(this);
        thridDelete.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once the view leaves its window, the picture library's cache directory is cleared.
        if (context != null){
            PictureFileUtils.deleteCacheDirFile(this.context);
        }
    }

    /**
     * A View gets no activity results itself, so the host must call this. Other request codes are
     * ignored. Picks are appended, not replaced: with one picture held and two more picked, imgs
     * holds three and setImage shows no add slot.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case SELECT_FROM_SELECTOR:
                imgs.addAll(PictureSelector.obtainMultipleResult(data));
                // The view that gets the result may be a new one (activity recreated), which has
                // not started the pick itself but previews what it got.
                pictureSelector = PictureSelector.create((Activity) context);
                setImage();
                break;
        }
    }

    /**
     * A position equal to imgs.size() is the add slot and starts a pick. A smaller position
     * removes that picture and redraws, and a larger one is an empty slot beyond the add slot, so
     * nothing happens. Example with two pictures: 2 picks, 0 removes the first and moves the
     * second to slot 0, 3 returns. If a tag is set it must be a Boolean, because it is cast
     * directly.
     */
    public void clickSwitch(int position) {
        if (position > imgs.size()) {
            return;
        }
        if (imgs.size() == position) {
            getImageFromCamera(getTag() != null ? (boolean) getTag() : false);
        } else {
            imgs.remove(position);
            setImage();
        }

    }

    /**
     * true opens the gallery; false opens the camera.
     */
    public void getImageFromCamera(boolean flag) {
        if (flag)
            getImageFormSelector();
        else getTakeCamera();
    }

    /**
     * maxSelectNum is the remaining room, so with a limit of 3 and one picture held, up to 2 can
     * be chosen. The glideOverride sizes are 112 by 74 dp converted to pixels.
     */
    public void getImageFormSelector() {
        pictureSelector = PictureSelector.create((Activity) context);
        pictureSelector.openGallery(PictureMimeType.ofImage())
                .minSelectNum(0)
                .maxSelectNum(maxSelectCount - imgs.size())
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isZoomAnim(true)
                .glideOverride(DensityUtils.dp2px(context, 112), DensityUtils.dp2px(context, 74))
                .forResult(SELECT_FROM_SELECTOR);
    }

    /**
     * The camera returns its photo under the same request code, so onActivityResult appends it
     * exactly as it does gallery picks.
     */
    public void getTakeCamera() {
        pictureSelector = PictureSelector.create((Activity) context);
        pictureSelector
                .openCamera(PictureMimeType.ofImage())
                .glideOverride(DensityUtils.dp2px(context, 112), DensityUtils.dp2px(context, 74))
                .forResult(SELECT_FROM_SELECTOR);
    }

    /**
     * All slots are cleared first. The loop then runs one step past the last picture, so that step
     * draws the add icon and hides its delete button. The break stops it when every slot is full.
     * With a limit of 3 and one picture: slot 0 shows it with its delete button, slot 1 shows the
     * add icon, and slot 2 stays empty.
     */
    public void setImage() {
        for (int i = 0; i < maxSelectCount; i++) {
            squareImageViews[i].setImageDrawable(null);
        }
        for (int i = 0; i <= imgs.size(); i++) {
            if (i == maxSelectCount) {
                break;
            }
            if (i == imgs.size()) {
                Glide.with(context).load(R.mipmap.but_add).into(squareImageViews[i]);
                squareImageDeleteViews[i].setVisibility(View.GONE);
            } else {
                Glide.with(context).load(imgs.get(i).getPath()).into(squareImageViews[i]);
                squareImageDeleteViews[i].setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each picture is loaded through BitmapUtil, marked by WaterMarkUtil using the given configs
     * at the bitmap's own size, then encoded. The pieces are joined with commas and no trailing
     * comma, so two pictures give "A,B". With no pictures the loop never runs.
     */
    public String getRightBottomWaterIconString(WaterTextConfig... waterTextConfig) {
        int s = imgs.size();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s; i++) {
            Bitmap bitmap = BitmapUtil.getimage(imgs.get(i).getPath());
            String string = getBase64Image(WaterMarkUtil.INSTANCE.getMarkTextBitmap(context, bitmap, waterTextConfig, bitmap.getWidth(), bitmap.getHeight()));
            if (i == imgs.size() - 1) {
                buffer.append(string);
            } else {
                buffer.append(string).append(",");
            }
        }
        return buffer.toString();
    }


    /**
     * Same joining as the watermark variant, but each picture is encoded without marks.
     */
    public String getSelectIcon2String() {
        int s = imgs.size();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < s; i++) {
            String string = getBase64Image(BitmapUtil.getimage(imgs.get(i).getPath()));
            if (i == imgs.size() - 1) {
                buffer.append(string);
            } else {
                buffer.append(string).append(",");
            }
        }
        return buffer.toString();
    }

    private String getBase64Image(String path) {
        return getBase64Image(BitmapUtil.getimage(path));
    }

    /**
     * Starts at quality 100 and recompresses in steps of 5 while the output is over 300 KB,
     * counted by integer division by 1024. The first pass inside the loop repeats quality 100 and
     * the last uses 55, because the loop stops once options reaches 50. Base64.DEFAULT wraps its
     * output with line breaks. If anything throws, the stack trace is printed and the empty
     * initial value is returned.
     */
    private String getBase64Image(Bitmap bitmap) {
        String s = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            int options = 100;
            while (stream.toByteArray().length / 1024 > 300 && options > 50) {
                stream.reset();//清空stream
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, stream);//按options%的质量重新压缩，数据存放到stream中
                options -= 5;//每次减少5
            }
            stream.close();
            byte[] buffers = stream.toByteArray();
            s = Base64.encodeToString(buffers, 0, buffers.length, Base64.DEFAULT);
            // The bitmap is recycled here, so callers must not use it after passing it in.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Delete buttons remove the picture in their slot through clickSwitch. A tap on a filled slot
     * opens a full-screen preview of all pictures starting at that index. A tap on an unfilled
     * slot goes to clickSwitch, which starts a pick only for the add slot.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_first_delete) {
            clickSwitch(0);
        } else if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_two_delete) {
            clickSwitch(1);
        } else if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_three_delete) {
            clickSwitch(2);
        } else if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_first) {
            if (imgs.size() > 0) {
                // pictureSelector is set when a pick starts or its result arrives, as it must
                // have before a slot holds a picture.
                pictureSelector.externalPicturePreview(0, imgs);
            } else {
                clickSwitch(0);
            }
        } else if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_two) {
            if (imgs.size() > 1) {
                pictureSelector.externalPicturePreview(1, imgs);
            } else {
                clickSwitch(1);
            }
        } else if (id == com.garrivex.fuwyun.commonbase.R.id.graphic_siv_three) {
            if (imgs.size() > 2) {
                pictureSelector.externalPicturePreview(2, imgs);
            } else {
                clickSwitch(2);
            }
        }
    }
}
