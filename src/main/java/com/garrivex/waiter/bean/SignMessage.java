package com.garrivex.waiter.bean;

import java.io.Serializable;

/**
 * 签入/签出图片记录（/getWorkOrderImages 列表元素）
 */
public class SignMessage implements Serializable {
}
