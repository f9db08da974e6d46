/*
 * Walks the store's search screen from the home's ux_search_info button. It checks the six-word
 * billboard, local suggestions matched by pinyin, and a billboard word searching the server. It
 * also checks a history that keeps only the three newest keywords and the prompt shown for an
 * empty keyword. Finally it checks paged results and the no-result view with its default keywords.
 * Every server-backed step is awaited with waitFor.
 */
package com.ralrino.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrino.StoreTest;
import com.ralrino.activity.tab.UGMainActivity;
import com.ralrino.v30.AdInfo;
import com.ralrino.view.UGSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UGSearchActivityTest extends StoreTest
{
	@Test
	public void billboardSuggestionsHistoryAndResults()
	{
		UGMainActivity main = startStore();
		main.findViewById(id("ux_search_info")).performClick();
		UGSearchActivity search = next(main, UGSearchActivity.class);

		GridView billboard = (GridView) search.findViewById(id("ug_game_billboard_list"));
		// The billboard gets its adapter only after the server's list arrives.
		waitFor(() -> billboard.getAdapter() != null);
		assertEquals(6, billboard.getAdapter().getCount());
		assertEquals("风云榜", ((TextView) search.findViewById(id("ug_game_billboard_name"))).getText()
				.toString());

		// suggestions come from the keyword map: Latin input matches the pinyin
		EditText edit = (EditText) search.findViewById(id("ux_game_search_edit"));
		ListView suggestions = (ListView) search.findViewById(id("ug_game_search_lv"));
		// Focus comes before the text, so that the text change shows the suggestion list.
		edit.requestFocus();
		edit.setText("sanguo");
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		// The Latin input "sanguo" matches the pinyin of 三国群英, which comes first.
		assertEquals("三国群英", suggestions.getAdapter().getItem(0));

		// a billboard word searches: results from the server
		billboard.performItemClick(null, 4, 4);
		// The billboard tap at position 4 searches that word, and the server returns 海岛农场 first.
		ListView results = UGSearchActivity.getResultListView(search);
		waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
		assertEquals("海岛农场", ((AdInfo) results.getAdapter().getItem(0)).getTitle());

		// the button keeps the three newest keywords as history
		View button = search.findViewById(id("ux_game_search_search"));
		// Each search waits for results containing its own word, so all four keywords reach the
		// history in this order.
		for (String word : new String[] { "赛车", "飞机", "斗地主", "三国" })
		{
			edit.setText(word);
			button.performClick();
			waitFor(() -> UGSearchActivity.getResultAdapter(search).getCount() > 0 && ((AdInfo)
					UGSearchActivity.getResultAdapter(search).getItem(0)).getTitle().contains(word));
		}
		edit.setText("");
		edit.requestFocus();
		// Only three of the four keywords are kept, and the oldest, 赛车, is dropped. With empty
		// text and focus, the list shows history newest first.
		assertEquals(3, suggestions.getAdapter().getCount());
		assertEquals("三国", suggestions.getAdapter().getItem(0));

		// an empty keyword gets the view's own prompt
		edit.setText("");
		// An empty keyword makes no request and shows this toast.
		button.performClick();
		assertEquals("亲，请给个关键字吧~", ShadowToast.getTextOfLatestToast());

		// results come in pages: "i" is in six apps' pinyin, 5 a page
		UGSearchView view = UGSearchActivity.getSearchView(search);
		// The second argument is the page number, starting at 1.
		view.performSearch("i", 1);
		// The adapter may still be null until results arrive, so it is checked before the count.
		waitFor(() -> UGSearchActivity.getResultAdapter(search) != null
				&& UGSearchActivity.getResultAdapter(search).getCount() == 5);
		// The button loads page 2, which holds the sixth app.
		UGSearchActivity.getLoadMoreButton(search).performClick();
		waitFor(() -> UGSearchActivity.getResultAdapter(search).getCount() == 6);
		assertEquals(6, results.getAdapter().getCount());

		// nothing found: the default keywords from the billboard
		view.performSearch("zzz", 1);
		// "zzz" matches nothing, so the default keyword grid gets three words and the searchnull
		// view becomes visible.
		GridView defaults = (GridView) search.findViewById(id("ux_game_default_keyword"));
		waitFor(() -> defaults.getAdapter() != null);
		assertEquals(3, defaults.getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(id("ux_game_searchnull")).getVisibility());
	}
}
