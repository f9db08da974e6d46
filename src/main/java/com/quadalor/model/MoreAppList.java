/*
 * Serializable group for the "more" screen, holding a fixed title and a mutable list of app maps.
 * getApps returns the live list, so callers fill it in place.
 */
package com.quadalor.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * “更多”里的一组应用：标题和应用(name、desc、url、packname)
 */
public class MoreAppList implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String title;
	private final ArrayList<HashMap<String, String>> apps = new ArrayList<HashMap<String, String>>();

	public MoreAppList(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<HashMap<String, String>> getApps() {
		return apps;
	}
}
