/*
 * Builds a search box from an inflated layout, with an edit field, a search button and a delete
 * button, plus a ListView and overlay view bound from outside. Focusing, clicking or editing the
 * field calls refreshResults. That shows listener suggestions when the field has text, or saved
 * history when it is empty, and the adapter type records which list is shown. The search button,
 * list item clicks and performSearch pass a keyword and a type constant to listener.startSearch;
 * only the button path saves the keyword to a comma-joined SharedPreferences string. bindListView
 * has to be called before any of these paths run, as refreshResults and hideResults use the bound
 * views.
 */
package com.ralrino.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralrino.v30.ResourceHelper;
import com.ralrino.v30.SearchCloseListener;
import com.ralrino.v30.SearchHistoryAdapter;
import com.ralrino.v30.SearchListener;

import java.util.ArrayList;
import java.util.List;

public class UGSearchView extends RelativeLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

	private EditText editText;
	private ListView listView;
	private View emptyView;
	private Button deleteButton;
	private ImageView searchButton ;
	private List historyList;
	private List matchList;
	private List currentList;
	private SharedPreferences prefs;
	private SearchHistoryAdapter adapter;
	private int historyLimit = 50;
	private SearchListener listener;
	private Toast toast;
	/**
	 * Length cap for the field: 11 with the one-argument constructor, or the "maxnum" attribute
	 * (default 10) otherwise. onTextChanged keeps the text at maxLength - 1 characters.
	 */
	private int maxLength = 11;

	private Context context;

	public UGSearchView(Context context) {
		super(context);
		this.context = context;
		setup();
	}

	public UGSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		maxLength = attrs.getAttributeIntValue(null, "maxnum", 10);
		setup();
	}

	public UGSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		maxLength = attrs.getAttributeIntValue(null, "maxnum", 10);
		setup();
	}

	private void setup() {

		inflateLayout();

	}

	public void bindListView(ListView listView, View emptyView) {

		// Only the first binding takes effect; later calls are ignored. Both views start hidden,
		// and clicking the overlay is handled by a SearchCloseListener.
		if (this.listView == null) {
			this.emptyView = emptyView;
			this.listView = listView;
			this.listView.setFocusable(false);
			this.listView.setOnItemClickListener(this);
			this.listView.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.GONE);
			this.emptyView.setOnClickListener(new SearchCloseListener(this));
		}

	}
	private int searchButtonWidth = 0;
	private void refreshResults(String str) {
		int type = TYPE_BUTTON;
		 // On the first call the search button's laid-out width is added once to the list's right
		 // margin and cached. A width of 0 leaves the cache unset, so the measurement is retried
		 // on the next call.
		 if(searchButtonWidth==0){
			 searchButtonWidth = searchButton.getRight()-searchButton.getLeft();
			 ResourceHelper.getInstance().log("@search","bt_search = "+searchButtonWidth);
	         MarginLayoutParams params =
	            (MarginLayoutParams) listView.getLayoutParams();
	         params.rightMargin +=searchButtonWidth;
		 }
		// Non-empty text selects listener suggestions (TYPE_MATCH); null or empty text selects
		// saved history (TYPE_HISTORY).
		if (str != null && !str.equals("") && str.length() != 0) {
			loadMatches(str);
			currentList = matchList;
			type = TYPE_MATCH;
		} else {
			loadHistory();
			currentList = historyList;
			type = TYPE_HISTORY;
		}
		ResourceHelper.getInstance().log("@search","type = " +type+" str = "+str);

		// Hides the list and overlay when the chosen list is null or empty, for example when the
		// listener returns no suggestions.
		if (currentList == null || currentList.size() == 0 || listView == null) {
			hideResults();
		} else {
			showAdapter(type);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.VISIBLE);
		}

	}

	public void hideResults() {
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

	}

	private void inflateLayout() {
		// **********用于获取有效ID*************
		int id1 = context.getResources().getIdentifier(
				"ux_game_search_view",
				"layout",
				context.getApplicationContext().getPackageName());
		LayoutInflater.from(context).inflate(id1, this, // we are the parent
				true); // attach to parent

		int id_edit = context.getResources().getIdentifier("ux_game_search_edit",
				"id", context.getApplicationContext().getPackageName());
		int id_search = context.getResources().getIdentifier(
				"ux_game_search_search", "id",
				context.getApplicationContext().getPackageName());
		int id_delete = context.getResources().getIdentifier(
				"ux_game_search_delete", "id",
				context.getApplicationContext().getPackageName());

		deleteButton = (Button) findViewById(id_delete);
		deleteButton.setOnClickListener(this);
		// The delete button stays hidden until afterTextChanged sees text in the field.
		deleteButton.setVisibility(View.GONE);

		searchButton = (ImageView) findViewById(id_search);
		searchButton.setOnClickListener(this);

		editText = (EditText) findViewById(id_edit);
		editText.setOnClickListener(this);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);
		context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void setListener(SearchListener listener) {
		this.listener = listener;
	}

	private void loadHistory() {

		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"searchhistory", Context.MODE_APPEND);
		}
		String str = prefs.getString("historystr", "");
		// An empty stored string returns early and leaves historyList as it was, which is null on
		// first use.
		if (str.length() == 0) {
			return;
		}
		// String.split drops trailing empty strings, so "a,b," gives [a, b]. A keyword containing
		// a comma comes back as separate entries.
		String strs[] = str.split(",");
		historyList = new ArrayList();
		for (int i = 0; i < strs.length; i++) {
			historyList.add(strs[i]);
		}

	}

	private void loadMatches(String str) {

		// With no listener, matchList is left unchanged. No results sets it to null, and the next
		// call creates a new list.
		if (listener != null) {
			if (matchList == null) {
				matchList = new ArrayList();
			}
			matchList.clear();
			List results = listener.getSuggestions(str);

			// just in case the SearchListener returns null
			if (results == null || results.size() == 0) {
				matchList = null;
			} else {
				matchList.addAll(results);
			}

		}

	}

	private void saveHistory(String str) {

		if (prefs == null) {
			prefs = context.getSharedPreferences(
					"searchhistory", Context.MODE_APPEND);
		}
		String historystr = prefs.getString("historystr", "");
		StringBuilder sb = new StringBuilder();
		String strs[] = historystr.split(",");
		boolean isOk = true;
		// A keyword already in the history leaves the stored string untouched; it is not moved to
		// the front.
		for (int i = 0; i < strs.length; i++) {
			if (str.equals(strs[i])) {
				isOk = false;
			}
		}
		if (isOk) {

			// The new keyword is put first and at most three entries are kept. "b,c,d" plus "a"
			// gives "a,b,c"; "b" plus "a" gives "a,b". An empty history splits into [""] (length
			// 1), so saving "a" stores "a,".
			switch (strs.length) {

				case 0:
					sb.setLength(0);
					if (!historystr.equals("")) {
						sb.append(str);
						sb.append(",");
					}
					sb.append(historystr);

					break;
				case 1:
					sb.setLength(0);
					sb.append(str);
					sb.append(",");
					sb.append(historystr);

					break;
				case 2:
					sb.setLength(0);
					sb.append(str);
					sb.append(",");
					sb.append(strs[0]);
					sb.append(",");
					sb.append(strs[1]);
					break;
				case 3:
					sb.setLength(0);
					sb.append(str);
					sb.append(",");
					sb.append(strs[0]);
					sb.append(",");
					sb.append(strs[1]);
					break;
				default:
					break;
			}

			prefs.edit().putString("historystr", sb.toString()).commit();
		}

	}

	/**
	 * These values are passed to the adapter's setType and to listener.startSearch to tell the
	 * listener where a keyword came from.
	 */
	public final int TYPE_BUTTON = 1;
	public final int TYPE_ITEM = 2;
	public final int TYPE_MATCH = 3;
	public final int TYPE_HISTORY = 4;

	private void showAdapter(int type) {
		// The adapter is created on first use; after that its data is replaced and the list
		// notified. setType runs in both cases.
		if (adapter == null && listView != null) {
			adapter = new SearchHistoryAdapter(context, currentList);
			listView.setAdapter(adapter);
		} else {
			adapter.setData(currentList);
			adapter.notifyDataSetChanged();
		}
		adapter.setType(type);
	}

	private int moveCursorToEnd() {
		final CharSequence text = editText.getText();
		int len=0;
		// Returns the text length after putting the cursor there, or 0 for empty or non-Spannable
		// text; onClick treats 0 as a request to show history.
		if (text instanceof Spannable) {
			if (text.length() != 0) {
				Selection.setSelection((Spannable) text, len=text.length());
			}
		}
		return len;
	}

	private CharSequence previousText;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Stores the text as it was before each edit; afterTextChanged compares its length with
		// maxLength.
		previousText = s.toString();

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		ResourceHelper.getInstance().log("@search","----onTextChanged----s1.length() = "+s.length()+" s = "+s);
		// When the text reaches maxLength it is cut to maxLength - 1 characters. With 11, typing
		// the 11th character leaves the first 10. setText starts the watcher callbacks again with
		// the shorter text, which stays below the cap. A single Toast is reused for the message.
		if(s.length()>=maxLength){
			if(toast!=null){
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText("不能再多了");
			}else{
				toast=Toast.makeText(context, "不能再多了", Toast.LENGTH_SHORT);
			}
			toast.show();
			CharSequence s2 = s.subSequence(0,maxLength-1);
			ResourceHelper.getInstance().log("@search","----onTextChanged----s2.length() = "+s2.length()+" s = "+s2);
			editText.setText(s2);
			previousText = s2;
			moveCursorToEnd();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
				int start = editText.getSelectionStart();
				int end = editText.getSelectionEnd();
				ResourceHelper.getInstance().log("@search","--------start = "+start+" end = "+end+" temp.length() = "+previousText.length()+" s="+s.length());
				// If the previous text was at or over the cap, the character before the cursor,
				// through the selection end, is deleted instead of refreshing results. Otherwise
				// results refresh only while the field has focus.
				if (previousText.length() >= maxLength) {
					if (start - 1 >= 0) {
						s.delete(start - 1, end);
					}
					ResourceHelper.getInstance().log("@search","s0 = "+s.toString());

				} else {

					if (editText.isFocused()) {
						refreshResults(editText.getText().toString());
					} else {
						hideResults();
					}
					ResourceHelper.getInstance().log("@search","s00 = "+s.toString());
				}

	}

	public void clearSearch() {
		editText.clearFocus();
		hideKeyboard();
	}

	public void performSearch(String str, int type) {
		// The field is unfocused right after setText, so onFocusChange hides any list the text
		// change opened. Keywords searched this way are not saved to history.
		this.editText.setText(str);
		this.editText.clearFocus();
		if (listener != null) {
			listener.startSearch(str, type);
		}
		searchButton.requestFocus();
	}

	@Override
	public void onClick(View v) {
		// Clearing the text goes through afterTextChanged, which refreshes with empty text and so
		// shows history if the field has focus.
		if(v.getId()==deleteButton.getId()){
			editText.setText("");
			moveCursorToEnd();
		}else if (v.getId()==searchButton.getId()) {
			// An empty keyword only shows a toast; the listener is not called and nothing is
			// saved.
			if(editText.getText().toString()==null||editText.getText().toString().equals("")){
				if(toast!=null){
					toast.cancel();
					toast.setText("亲，请给个关键字吧~");
					toast.setDuration(Toast.LENGTH_SHORT);
				}else{
					toast=Toast.makeText(context, "亲，请给个关键字吧~", Toast.LENGTH_SHORT);
				}
				toast.show();
				return;
			}
			if (listener != null) {
				listener.startSearch(editText.getText().toString(), TYPE_BUTTON);
			}
			// The search is handed to the listener before the keyword is saved and the list is
			// hidden.
			saveHistory(editText.getText().toString());
			hideResults();
			editText.clearFocus();
			hideKeyboard();
			searchButton.requestFocus();
		}else if (v.getId()==editText.getId()) {
			// Clicking the field moves the cursor to the end and shows suggestions for its text,
			// or history when it is empty.
			int len = moveCursorToEnd();
			if(len!=0){
				refreshResults(editText.getText().toString());
			}else{
				refreshResults(null);
			}
		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses this view's window token, so it closes the keyboard for the window holding the
		// search box.
		imm.hideSoftInputFromWindow(getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == editText.getId()) {
			ResourceHelper.getInstance().log("@search","hasFocus"+hasFocus);
			if (hasFocus) {
				refreshResults(editText.getText().toString());
			} else {
				hideResults();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The adapter type tells the listener whether the clicked keyword came from suggestions or
		// from history.
		String keyWord = (String) adapter.getItem(position);
		hideKeyboard();
		// Focus is cleared before setText, so afterTextChanged sees an unfocused field and hides
		// results instead of refreshing them.
		editText.clearFocus();
		searchButton.requestFocus();
		editText.setText(keyWord);
		if (listener != null) {
			ResourceHelper.getInstance().log("@search","adapter.getType() = "+adapter.getType());
			listener.startSearch(keyWord, adapter.getType());
		}
	}

}
