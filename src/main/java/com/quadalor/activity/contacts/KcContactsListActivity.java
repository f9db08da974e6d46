/*
 * Shows the contact list, with frequently used contacts placed ahead of all contacts, a keyword
 * box at the top of the list, a digit keypad that types into that box, and an A–Z side bar that
 * jumps to the first contact with a chosen initial. The contacts come from the static lists in
 * KcCoreService, and the same merge (common contacts first, then all contacts) is rebuilt in
 * onCreate, in handleMessage and in filterContacts. Any change to the keyword text goes through
 * applyFilter to filterContacts, which filters the adapter or restores the full merged list. The
 * static keyboardLayout and isSearching are shared with the static helpers and other classes, so
 * onCreate must run before toggleKeyboard or pressKey are used. The letter hint popup is added to
 * the window on demand and removed in onDestroy.
 */
package com.quadalor.activity.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadalor.KC2011;
import com.quadalor.KcApplication;
import com.quadalor.R;
import com.quadalor.activity.KcBaseLibListActivity;
import com.quadalor.activity.recommend.KcContactsSelectActivity;
import com.quadalor.activity.service.KcBakContactActivity;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.bean.ContactBean;
import com.quadalor.service.KcCoreService;
import com.quadalor.util.AppNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示联系人列表页
 * 点击键盘面板中的某个按钮，搜索框自动追加相应内容，然后根据搜索框搜索联系人列表并展示
 * @see KcBaseLibListActivity
 */
public class KcContactsListActivity extends KcBaseLibListActivity {

	/** 是否处于搜索过滤状态 */
	public  static boolean			  isSearching 		  = false;
	/**
	 * The list holds the keyword box as a header at position 0 and the invite footer, so contact
	 * row positions are offset by one.
	 */
	ListView 						  contactListView 		  = null;
	com.quadalor.adapter.ContactsAdapter contactAdapter		  = null;
	/** 显示当前字母的弹出提示 */
	TextView 						  charHintView;
	/** 用于添加字母提示弹出视图 */
	WindowManager 					  windowManager;
	/** 数字键盘面板 */
	static LinearLayout 			  keyboardLayout;
	private InputMethodManager 		  inputMethodManager;
	/**
	 * Runs hintHideTask on the main thread after a letter is selected.
	 */
	Handler 						  uiHandler				  = new Handler();

	/**
	 * Static, so its update call in onResume reaches the tab host set at the end of onCreate.
	 */
	public static com.quadalor.activity.ui.TabController uiHelper;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private Button emptyButton;

	private Button inviteButton;

	/** A-Z导航视图 */
	View letterBarView;
	int letterIndex;

	/**
	 * The right title button opens the add-contact screen with an empty initial value.
	 */
	@Override
	protected final void handleRightNavBtn() {
		super.handleRightNavBtn();

		// 新建联系人
		AppNavigator.addContact(context, "");
	}

	/**
	 * The left title button, labelled as backup in onCreate, opens the contact backup screen.
	 */
	@Override
	protected final void handleLeftNavBtn() {
	    
	    Intent intent = new Intent(context,KcBakContactActivity.class);
        context.startActivity(intent);
	}

	/**
	 * 对应A-Z导航视图的id
	 */
	final int[] letterViewIds  = {
			R.id.search,
			R.id.az01,R.id.az02,R.id.az03,R.id.az04,R.id.az05,R.id.az06,R.id.az07,
			R.id.az08,R.id.az09,R.id.az10,R.id.az11,R.id.az12,R.id.az13,R.id.az14,R.id.az15,
			R.id.az16,R.id.az17,R.id.az18,R.id.az19,R.id.az20,R.id.az21,R.id.az22,R.id.az23,
			R.id.az24,R.id.az25,R.id.az26,R.id.az27
			};
	/** 对应A-Z导航视图的字母 */
	final String[] letters 	  = {"*","#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/** 当前统一响应字母导航移动的环境变量 */
	String currentLetter 	  = "A";
	/** 当前高亮的字母视图id，-100表示没有 */
	int selectedLetterId 	  = -100;

	/**
	 * Listens for the two refresh and load actions registered in onCreate; it is unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	private View.OnClickListener digitClickListener = new DigitClickListener(this);

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the saved state with a HomeExit flag whenever the system saves this activity.
		outState.putBoolean("HomeExit", true);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    // uiHelper stays null until onCreate has read the tab host.
	    if(uiHelper != null){
	    	uiHelper.update(false);
	    }
	}

	@Override
	protected final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// What 0 means is that the contact lists are ready, and 1 means that loading is in
		// progress, going by the empty-view texts each case sets.
		switch (msg.what) {
		case 0: {
			filterContacts("");
			// With no contacts, the list is hidden and the empty panel shows its button and the
			// no-contacts text.
			if (KcCoreService.CONTACTLIST.size() <= 0) {
				contactListView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyButton.setVisibility(View.VISIBLE);
				emptyText.setText(R.string.contacts_contactsnull);
			} else {
				contactListView.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
			// Clearing the keyword box and hiding the keypad returns the screen to the unfiltered
			// state after a reload.
			keywordEdit.setText("");
			keyboardLayout.setVisibility(View.GONE);

			//初始化通讯录，将常用联系人存入List中，然后适配。
			ArrayList<ContactBean> comList=new ArrayList<ContactBean>();
			// Common contacts are read from history only when that list is empty, so an existing
			// list is not loaded twice.
			if(KcCoreService.COMMON_CONTACTLIST.size()==0)KcCommonContactHistory.selectContact(context);
			comList.addAll(KcCoreService.COMMON_CONTACTLIST);
			comList.addAll(KcCoreService.CONTACTLIST);
			// The second argument tells the adapter how many leading entries are common contacts;
			// for example, 3 common and 50 other contacts give a 53-entry list with a boundary of
			// 3.
			contactAdapter.setContacts(comList,KcCoreService.COMMON_CONTACTLIST.size());
			contactAdapter.notifyDataSetChanged();
			break;
		}
		case 1:
			// While loading, only the empty panel's text is shown, and its button is hidden.
			contactListView.setVisibility(View.GONE);
			emptyButton.setVisibility(View.GONE);
			emptyText.setText(R.string.contacts_loadingcontacts);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_list);

		this.initTitleNavBar();
		titleTextView.setText("通讯录");
		showLeftTxtBtn("备份");
		this.showRightNavBtn(R.drawable.contact_addcontact);

		isSearching = false;
		// Reset here because isSearching is static and may still hold a value from an earlier
		// instance.
		contactListView = getListView();

		// Uses the parent activity's window manager, so this activity must be hosted inside a
		// parent activity or getParent() returns null here.
		windowManager = (WindowManager) getParent().getSystemService(WINDOW_SERVICE);

		LayoutInflater lay = (LayoutInflater) getSystemService
			    (Context.LAYOUT_INFLATER_SERVICE);
		FrameLayout keywordLayout = (FrameLayout) lay.inflate(R.layout.kc_contacts_editext, null);

		LinearLayout inviteLayout = (LinearLayout) lay.inflate(R.layout.kc_contacts_invite, null);

		contactListView.setFocusable(false);
		// The header and footer are added before any setAdapter call on the list, which older
		// ListView versions require.
		contactListView.addHeaderView(keywordLayout);
		contactListView.addFooterView(inviteLayout);

		inviteButton = (Button) findViewById(R.id.yqhy_button);
		inviteButton.setOnClickListener(new InviteClickListener(this));

		keywordEdit = (EditText) findViewById(R.id.cts_keyword);
		keywordEdit.addTextChangedListener(new KeywordWatcher(this));
		clearImage = (ImageView) findViewById(R.id.deleteImage);
		clearImage.setOnClickListener(new ClearClickListener(this));

		emptyLayout = (LinearLayout)findViewById(R.id.empty);
		emptyText = (TextView)findViewById(R.id.empty_tv);
		emptyButton = (Button)findViewById(R.id.empty_btn);
		emptyButton.setOnClickListener(new EmptyButtonListener(this));

		contactAdapter = new com.quadalor.adapter.ContactsAdapter(context);
		// When no contacts exist yet, no adapter is set here; filterContacts sets it later once a
		// reload arrives.
		if(KcCoreService.CONTACTLIST.size()>0){
		    //初始化通讯录，将常用联系人存入List中，然后适配。
			ArrayList<ContactBean> comList=new ArrayList<ContactBean>();
			if(KcCoreService.COMMON_CONTACTLIST.size()==0)KcCommonContactHistory.selectContact(context);
			comList.addAll(KcCoreService.COMMON_CONTACTLIST);
			comList.addAll(KcCoreService.CONTACTLIST);
			contactAdapter.setContacts(comList,KcCoreService.COMMON_CONTACTLIST.size());

			contactListView.setAdapter(contactAdapter);
			contactListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}else{
			contactListView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}

		keyboardLayout = (LinearLayout) findViewById(R.id.input_keyboard);
		findViewById(R.id.DigitZeroButton)  .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitOneButton)   .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitTwoButton)   .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitThreeButton) .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitFourButton)  .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitFiveButton)  .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitSixButton)   .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitSevenButton) .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitEightButton) .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitNineButton)  .setOnClickListener(digitClickListener);
		findViewById(R.id.DigitDeleteButton).setOnClickListener(digitClickListener);
		findViewById(R.id.DigitHideButton)  .setOnClickListener(digitClickListener);

		// A long press on delete gets its own listener, separate from the short click shared with
		// the digit keys.
		findViewById(R.id.DigitDeleteButton).setOnLongClickListener(new DeleteLongClickListener(this));

		findViewById(R.id.DigitHideButton).setOnClickListener(new HideButtonListener(this));
		contactListView.setOnScrollListener(new ScrollListener(this));
		// Each setOnClickListener replaces the previous one, so of the three set on the hide
		// button, hideClickListener is the one left.
		findViewById(R.id.DigitHideButton).setOnClickListener(hideClickListener);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.quadalor.refreshlistaction");
		intentFilter.addAction("com.quadalor.currentloadcontentlistaction");
		registerReceiver(refreshReceiver, intentFilter);

		keywordEdit.setOnTouchListener(new KeywordTouchListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(
			    INPUT_METHOD_SERVICE);
		// Keeps the system soft keyboard hidden, because text is entered through the in-page digit
		// keypad.
		inputMethodManager.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);

		// Starts loading contacts in the background once all views and the receiver are ready.
		new ContactLoadTask(this).execute();

		uiHelper = (com.quadalor.activity.ui.TabController)KC2011.tabActivity;
		KcApplication.getInstance().addActivity(this);
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The Enter key is swallowed, so it never reaches the keyword box or the list.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Back first closes a visible keypad and stays on the screen; only a second Back with
			// the keypad hidden exits the app.
			if (keyboardLayout.getVisibility() == View.VISIBLE)
			{
				keyboardLayout.setVisibility(View.GONE);
			} else {
				AppNavigator.prepareExit(context);
				KcApplication.getInstance().exit();
				return true;
			}
		} else return super.onKeyDown(keyCode, event);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
		// The hint view is only removed if it was created and added, which ensureCharHintView
		// does.
		if(windowManager != null && charHintView != null){
			windowManager.removeView(charHintView);
			windowManager = null;
		}
	}

	/** 初始化A-Z导航的触摸交互 */
	public final void initTouchArea() {
		// The view with id aazz must be a LinearLayout, because its child count is passed to the
		// touch listener.
		letterBarView = findViewById(R.id.aazz);
		int childCount = ((LinearLayout) letterBarView).getChildCount();
		letterBarView.setOnTouchListener(new LetterTouchListener(this, childCount));
	}

	/** 联系人分页切换：切到常用联系人时收起数字键盘 */
	public static void onCotactsTabsListener(boolean allTab) {
		// Switching to a tab other than all contacts hides the keypad; this does nothing if
		// onCreate has not yet set keyboardLayout.
		if (!allTab && keyboardLayout != null) {
			keyboardLayout.setVisibility(View.GONE);
		}
	}

	/** 显示或收起数字键盘面板 */
	public static void toggleKeyboard() {
		// The keypad is only counted as a search event in analytics when it is being opened.
		if (keyboardLayout.getVisibility() == View.GONE) {
			MobclickAgent.onEvent(KcApplication.getContext(), "efContactSearchTimes");
			keyboardLayout.setVisibility(View.VISIBLE);
		} else {
			keyboardLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 监听用户操作
	 */
	private View.OnClickListener hideClickListener = new HideClickListener(this);

	EditText keywordEdit;
	ImageView clearImage;

	/** 把按键送入搜索框，并回到列表顶部 */
	static void pressKey(KcContactsListActivity activity, int keyCode) {
		// A synthetic key-down is sent to the keyword box, so digits and delete edit its text just
		// as a hardware key would.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		activity.keywordEdit.onKeyDown(keyCode, event);
		activity.contactListView.setSelection(0);
		// When delete empties the box, the adapter is refreshed so that the full list is redrawn.
		if (keyCode == KeyEvent.KEYCODE_DEL && activity.keywordEdit.getText().toString().length() <= 0) {
			activity.contactAdapter.notifyDataSetChanged();
		}
	}

	/** 选中A-Z导航中的字母，高亮并定位到对应的联系人 */
	static void selectLetter(KcContactsListActivity activity, View view) {
		activity.currentLetter = (String) view.getTag();
		if ("*".equals(activity.currentLetter)) {
			// Position 1 is the first row after the keyword header, so the star symbol scrolls to
			// the top of the contacts.
			activity.contactListView.setSelection(1);
			if (activity.selectedLetterId != -100) {
				((TextView) activity.findViewById(activity.selectedLetterId))
						.setTextColor(activity.getResources().getColor(R.color.Black));
			}
		} else {
			activity.charHintView.setText(activity.currentLetter);
			activity.charHintView.setVisibility(View.VISIBLE);
			// The value -100 means no letter is highlighted; otherwise the old letter is reset to
			// black before the new one is tinted.
			if (activity.selectedLetterId == -100) {
				activity.selectedLetterId = view.getId();
				((TextView) activity.findViewById(activity.selectedLetterId))
						.setTextColor(activity.getResources().getColor(R.color.croci));
			} else {
				((TextView) activity.findViewById(activity.selectedLetterId))
						.setTextColor(activity.getResources().getColor(R.color.Black));
				activity.selectedLetterId = view.getId();
				((TextView) activity.findViewById(activity.selectedLetterId))
						.setTextColor(activity.getResources().getColor(R.color.croci));
			}
		}
		// Removing the pending task before posting restarts the 700 ms timer, so the hint stays
		// visible while letters keep changing.
		activity.uiHandler.removeCallbacks(activity.hintHideTask);
		activity.uiHandler.postDelayed(activity.hintHideTask, 700L);

		// 查找首字母与所选字母相同的第一个联系人
		List list = KcCoreService.CONTACTLIST;
		String letter = activity.currentLetter;
		int size = list.size();
		int index = -1;
		for (int i = 0; i < size; i++) {
			// Only the first character of each contact's sortKey is compared, ignoring case.
			if (letter.equalsIgnoreCase("" + ((ContactBean) list.get(i)).sortKey.charAt(0))) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			// Skips the header and the common contacts; for example, with 3 common contacts and a
			// match at index 0, the list scrolls to position 3 + 1 = 4.
			activity.contactListView.setSelection(KcCoreService.COMMON_CONTACTLIST.size() + (index + 1));
		}
	}

	static void applyFilter(KcContactsListActivity activity, CharSequence text) {
		activity.filterContacts(text);
	}

	/**
	 * 根据关键字过滤联系人，关键字为空时显示全部联系人
	 */
	private void filterContacts(CharSequence text){
		// Any non-empty text switches to the adapter's filter; empty text rebuilds the full merged
		// list.
		if(text.length() > 0){
			isSearching = true;
			contactAdapter.getFilter().filter(text);
		}else{
			isSearching = false;

			//初始化通讯录，将常用联系人存入List中，然后适配。
			ArrayList<ContactBean> comList=new ArrayList<ContactBean>();
			if(KcCoreService.COMMON_CONTACTLIST.size()==0)KcCommonContactHistory.selectContact(context);
			comList.addAll(KcCoreService.COMMON_CONTACTLIST);
			comList.addAll(KcCoreService.CONTACTLIST);
			contactAdapter.setContacts(comList,KcCoreService.COMMON_CONTACTLIST.size());

			// The adapter is set again because onCreate skips setAdapter when no contacts were
			// loaded.
			contactListView.setAdapter(contactAdapter);
			contactAdapter.notifyDataSetChanged();
		}
	}

	/** 创建字母提示弹出视图并加入窗口 */
	static void ensureCharHintView(KcContactsListActivity activity) {
		// The hint view is created and added to the window only once, and later calls reuse it.
		if (activity.charHintView == null) {
			activity.charHintView = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_popup_char_hint, null);
			activity.charHintView.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
					WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			// A failed addView is only logged, so charHintView stays non-null but is not attached
			// to the window.
			try {
				activity.windowManager.addView(activity.charHintView, lp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	HintHideTask hintHideTask = new HintHideTask(this);

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing the menu first stops the two items from being added again each time the menu is
		// shown.
		menu.clear();
	    menu.add(0, 1, 0, "批量删除").setIcon(R.drawable.menu_delete);
	    menu.add(0, 2, 0, "新建联系人").setIcon(R.drawable.menu_addcontact);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item 1 opens contact selection in batch-removal mode, and item 2 opens the add-contact
		// screen.
		switch (item.getItemId()) {
		case 1:
			Intent deletIntent = new Intent();
			deletIntent.setClass(KcContactsListActivity.this, KcContactsSelectActivity.class);
			deletIntent.putExtra("BATCHREMOVE", true);
			startActivity(deletIntent);
			break;
		case 2:
			AppNavigator.addContact(context, "");
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
