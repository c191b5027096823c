/*
 * Wraps a single int type code fixed at construction.
 */
package com.branevo.auntsay.entity;

public class RankingTag {

	/**
	 * The sixteen constants run consecutively from 1 to 16, and the constructor does not check
	 * that its argument is one of them.
	 */
	public static final int BUTTON_TYPE_A = 1;
	public static final int BUTTON_TYPE_B = 2;
	public static final int BUTTON_TYPE_C = 3;
	public static final int BUTTON_TYPE_D = 4;
	public static final int BUTTON_TYPE_E = 5;
	public static final int BUTTON_TYPE_F = 6;
	public static final int BUTTON_TYPE_G = 7;
	public static final int BUTTON_TYPE_H = 8;
	public static final int BUTTON_TYPE_I = 9;
	public static final int BUTTON_TYPE_J = 10;
	public static final int BUTTON_TYPE_K = 11;
	public static final int BUTTON_TYPE_L = 12;
	public static final int BUTTON_TYPE_M = 13;
	public static final int BUTTON_TYPE_N = 14;
	public static final int BUTTON_TYPE_O = 15;
	public static final int BUTTON_TYPE_P = 16;

	/**
	 * Public and final, so it is read directly and never changes after construction.
	 */
	public final int mType;

	public RankingTag(int type) {
		mType = type;
	}

}
