/*
 * Runs on the main looper and routes search-page results from worker threads to the activity by
 * message code. Messages that arrive after the activity has started finishing are dropped. Code 2
 * also stores the total count that ResultScrollListener compares against before paging. Code 5
 * steps the page index back by one before reporting the error.
 */
package com.ralrino.v30;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrino.activity.UGSearchActivity;

/**
 * 搜索页结果：0 风云榜, 1 没有风云榜, 2 第一页结果, 3 没有结果, 4 下一页, 5 下一页失败
 */
public class SearchHandler extends Handler
{
	private UGSearchActivity activity;

	public SearchHandler(UGSearchActivity activity)
	{
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (activity.isFinishing())
		{
			return;
		}
		switch (msg.what)
		{
		case 0:
			UGSearchActivity.deliverBillboardInfo(activity, (BillboardInfo) msg.obj);
			break;
		case 1:
			UGSearchActivity.deliverBillboardNotFound(activity, "billboradnull");
			break;
		case 2:
			SearchResponse r = (SearchResponse) msg.obj;
			// A non-numeric total leaves the stored count unchanged, so parseInt never sees it and
			// can't throw NumberFormatException.
			if (StringUtils.isNumber(r.getTotal()))
			{
				UGSearchActivity.setTotalCount(activity, Integer.parseInt(r.getTotal()));
			}
			UGSearchActivity.deliverResultList(activity, r.getList());
			break;
		case 3:
			UGSearchActivity.displayDefaultKeywords(activity);
			break;
		case 4:
			UGSearchActivity.deliverSearchResponse(activity, (SearchResponse) msg.obj);
			break;
		case 5:
			// A null response is replaced by a SearchResponse with an empty code, so
			// deliverSearchError always gets an object.
			UGSearchActivity.decreasePageIndex(activity, 1);
			SearchResponse failed = (SearchResponse) msg.obj;
			UGSearchActivity.deliverSearchError(activity, failed == null ? new SearchResponse("")
					: failed);
			break;
		}
	}
}
