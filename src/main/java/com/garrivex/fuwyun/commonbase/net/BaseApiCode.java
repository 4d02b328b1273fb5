package com.garrivex.fuwyun.commonbase.net;

public class BaseApiCode {
	
	public static int BASE=100000;
}
