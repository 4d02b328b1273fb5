/*
 * Decodes a local image file at reduced size and can turn it into Base64 text. getimage does two
 * passes: the first reads only the dimensions, and the second decodes with a sample size chosen
 * from the longer side. getBase64Image uses that bitmap, compresses it to JPEG at quality 80,
 * frees it, and encodes the bytes.
 */
package com.garrivex.fuwyun.commonbase.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    // 解码后长边不超过此值
    private static final int MAX_SIDE = 1280;

    /**
     * 按比例缩小解码本地图片，失败返回null
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        // This is the ceiling of side divided by 1280. For example, side 3000 gives 4279 / 1280 =
        // 3. An unreadable file reports side 0, which gives 0, so max raises it to 1.
        options.inSampleSize = Math.max(1, (side + MAX_SIDE - 1) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片转为JPEG的Base64字符串，读取失败返回""
     */
    public static String getBase64Image(String path) {
        Bitmap bitmap = getimage(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // The pixels are no longer needed once the JPEG bytes are in the stream, so the bitmap is
        // freed before encoding.
        bitmap.recycle();
        return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
    }
}
