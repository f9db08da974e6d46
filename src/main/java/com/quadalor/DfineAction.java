package com.quadalor;

/**
 * 产品的名称等常量
 */
public class DfineAction {
	/** 产品名称(用于提示文字) */
	public static String product = "KC";
}
