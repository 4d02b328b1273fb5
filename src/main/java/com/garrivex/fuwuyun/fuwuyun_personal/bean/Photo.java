package com.garrivex.fuwuyun.fuwuyun_personal.bean;

import java.io.Serializable;

/**
 * 照片（仅作列表元素类型）
 */
public class Photo implements Serializable {
}
