/*
 * Implementations supply suggestion words for typed text and run the search, with type giving its
 * source.
 */
package com.ralrino.v30;

import java.util.List;

/**
 * 搜索框的监听：联想词和开始搜索
 */
public interface SearchListener
{
	List getSuggestions(String keyword);

	void startSearch(String keyword, int type);
}
