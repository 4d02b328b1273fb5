/*
 * One sign image as a file name and its Base64 data. The class only reads these fields and never
 * sets them itself.
 */
package com.garrivex.waiter.bean;

import java.io.Serializable;

/**
 * 签入/签出图片记录（/getWorkOrderImages 列表元素）：一张图片
 */
public class SignMessage implements Serializable {
    private String imageName;//图片文件名
    private String imageData;//图片JPEG的Base64

    public String getImageName() {
        return imageName;
    }

    public String getImageData() {
        return imageData;
    }
}
