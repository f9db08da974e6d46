/*
 * Base for one pager page: load() fills it, resume, pause and destroy default to doing nothing,
 * and getView supplies the pager's view.
 */
package com.ralrino.v30;

import android.view.View;

/**
 * 导航页（排行、达人）中的一页
 */
public abstract class NavPage
{
	/** load 之后页面才能显示 */
	public boolean loaded = false;

	public abstract void load();

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void destroy()
	{
	}

	public abstract View getView();
}
