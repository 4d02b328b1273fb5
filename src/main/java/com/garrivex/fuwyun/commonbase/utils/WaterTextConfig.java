/*
 * Holds the settings for a text watermark on an image: its text, color, text size and an offset
 * from the image top. Every field can be changed later through its setter.
 */
package com.garrivex.fuwyun.commonbase.utils;

public class WaterTextConfig {
    private String content;//水印内容
    private int color;//水印内容颜色
    private float textSize;//水印文字大小
    private int marginTop;//水印文字相对于图片顶部偏移量

    /**
     * With this constructor marginTop keeps its default of 0.
     */
    public WaterTextConfig(String content, int color, float textSize) {
        this.content = content;
        this.color = color;
        this.textSize = textSize;
    }

    public WaterTextConfig(String content, int color, float textSize, int marginTop) {
        this.content = content;
        this.color = color;
        this.textSize = textSize;
        this.marginTop = marginTop;
    }

    /**
     * Returns an empty string in place of null, so callers never get a null content.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
