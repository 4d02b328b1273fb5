/*
 * Declares one integer constant, BASE, equal to 100000, and nothing else.
 */
package com.garrivex.fuwyun.commonbase.net;

public class BaseApiCode {
	
	public static final int BASE=100000;
}
