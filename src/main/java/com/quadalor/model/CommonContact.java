package com.quadalor.model;

import com.quadalor.bean.ContactBean;

/**
 * 常用联系人，存于常用联系人表
 */
public class CommonContact extends ContactBean {
}
