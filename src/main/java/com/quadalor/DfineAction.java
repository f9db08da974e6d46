package com.quadalor;

/**
 * 产品定义
 */
public class DfineAction {
	/** 产品名，用于提示文字 */
	public static String product = "KC";
}
