/*
 * Replaces every character except ASCII letters, digits, dot, underscore and hyphen with an
 * underscore.
 */
package com.ralrino.v30;

/**
 * 文件名工具
 */
public class FileUtil
{
	/**
	 * 把地址或名称转成可作文件名的字符串
	 */
	public static String toFileName(String name)
	{
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
