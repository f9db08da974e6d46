/*
 * Mutable contact record filled by KcCoreService.loadContactsPhoneAndId. numbers and belongTos
 * hold comma-joined entries at matching positions.
 */
package com.quadalor.bean;

/**
 * 通讯录中的一个联系人，多个号码与归属地以逗号隔开
 */
public class ContactBean {
	public String id;
	public String name;
	public String numbers;
	public String belongTos;
	public String pinyin;
	public String pinyinToNumber;
	public String firstUpper;
	public String firstUpperToNumber;
	public String firstLetter;
	/** 排序键，首字母即索引字母 */
	public String sortKey;
}
