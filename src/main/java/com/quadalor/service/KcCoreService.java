/*
 * Central hub for server requests and shared caches. Every request goes through
 * requstServiceMethod: buildBody sorts and signs the parameters on the caller's thread, a worker
 * thread sends them with post, and sendReply broadcasts the raw reply, or NETWORK_FAIL, on the
 * main thread under the requester's reply action. Started intents are mapped through ACTION_PATHS,
 * and bound clients reach the instance through MyBinder. The class also keeps static contact,
 * call-log and notice caches, fetches config after login, and merges server notices into those
 * saved in KcUserConfig.
 */
package com.quadalor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;

import com.quadalor.AppConfig;
import com.quadalor.activity.service.KcShowMsg;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcMd5;
import com.quadalor.base.KcNoticeItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.bean.ContactBean;
import com.quadalor.data.CallLogEntry;
import com.quadalor.util.CallLogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 核心服务：所有发往服务器的请求由此发出，结果以广播(action为请求给出的回复action，
 * 字符串extra "msg"为服务器返回的JSON)送回界面；也保存通话记录、联系人等缓存。
 */
public class KcCoreService extends Service {
	private static final String TAG = "KcCoreService";

	/** 通话记录(CallLogEntry) */
	public static List callLogs = new ArrayList();
	/** 联系人(ContactBean) */
	public static List CONTACTLIST = new ArrayList();
	/** 常用联系人(CommonContact) */
	public static List COMMON_CONTACTLIST = new ArrayList();

	/** 正在获取本机号码 */
	public static boolean isGetPhoneThreading = false;
	/** 正在进行上行短信注册/绑定 */
	public static boolean moThreading = false;
	/** 上行短信已发出 */
	public static boolean sendMsSucc = false;
	/** 程序在前台 */
	public static boolean isAppOnForeground = false;

	/** 网络失败时的回复 */
	public static final String NETWORK_FAIL = "{\"result\":\"-99\",\"reason\":\"网络连接失败，请检查网络后再试！\"}";

	/**
	 * 以startService方式(extra "action")发出的请求对应的接口与签名方式
	 */
	private static final Map<String, String[]> ACTION_PATHS = new HashMap<String, String[]>();
	static {
		// Each entry pairs an intent action with a server path and a sign mode. The action is also
		// used as the reply action, so a requester listens on the same string it sent. An empty
		// mode sends the parameters unsigned.
		ACTION_PATHS.put("com.kc.action.term_conf_thrid_login", new String[] { "account/thrid_login", "key" });
		ACTION_PATHS.put("com.kc.action.term_conf_thrid_bind", new String[] { "user/thrid_bind", "uid" });
		ACTION_PATHS.put("com.kc.logic.updatepwd", new String[] { "user/change_pwd", "" });
		ACTION_PATHS.put("com.kc.logic.sign_in", new String[] { "user/sign_in", "" });
	}

	private final MyBinder binder = new MyBinder();

	/**
	 * A client bound in the same process casts the IBinder to MyBinder and calls getService to use
	 * the instance directly.
	 */
	public class MyBinder extends Binder {
		public KcCoreService getService() {
			return KcCoreService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * extra "action" 指明请求，其余extra为参数；第三方登录/绑定时带上保存的QQ令牌
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, missing extras or an action not in ACTION_PATHS sends no request.
		Bundle extras = intent == null ? null : intent.getExtras();
		String action = extras == null ? null : extras.getString("action");
		String[] pathAndSign = action == null ? null : ACTION_PATHS.get(action);
		if (pathAndSign != null) {
			Hashtable<String, Object> params = new Hashtable<String, Object>();
			// For example, extras {action: com.kc.logic.sign_in, day: 3} become params {day: 3}.
			// "action" is dropped, and null values are skipped because Hashtable rejects them.
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				if (!"action".equals(key) && value != null) {
					params.put(key, value);
				}
			}
			// Both third-party actions share this prefix and get the saved token, which overrides
			// any "token" extra.
			if (action.startsWith("com.kc.action.term_conf_thrid")) {
				params.put("token", KcUserConfig.getDataString(this, "jkey_tencentlogintokon"));
			}
			requstServiceMethod(this, pathAndSign[0], params, action, pathAndSign[1]);
		}
		// START_NOT_STICKY means a killed process does not restart the service to replay the
		// request.
		return START_NOT_STICKY;
	}

	/**
	 * 向服务器发出请求(后台线程)，结果以广播replyAction送回，extra "msg"为JSON；
	 * 网络失败时为 {"result":"-99",...}。
	 *
	 * @param path     接口路径，如 "account/cb_code"
	 * @param params   参数，可为null
	 * @param signMode "key"：用应用密钥签名；"uid"：带上帐号并用密码签名；"auto"：有帐号时同"uid"，否则同"key"；其他：不签名
	 */
	public static void requstServiceMethod(final Context context, final String path, Hashtable params,
			final String replyAction, String signMode) {
		// The worker thread and the reply use the application context, so the request does not
		// keep an activity alive and can finish after the caller is gone.
		final Context appContext = context.getApplicationContext();
		// The body and URL are fixed before the thread starts, so a later change to the account or
		// server address does not alter a request already under way.
		final String body = buildBody(appContext, params, signMode);
		final String url = KcHttpTools.getInstance(appContext).getUrl(path);
		new Thread(new Runnable() {
			public void run() {
				// There is no retry: a failure arrives as NETWORK_FAIL, whose result "-99"
				// receivers check like any server reply.
				String msg = post(url, body);
				CustomLog.i(TAG, path + " -> " + msg);
				sendReply(appContext, replyAction, msg);
			}
		}).start();
	}

	/**
	 * 请求参数(表单编码)，按签名方式加上uid与sign。sign为按参数名排序的 "名=值&" 串之后
	 * 接上应用密钥("key")或密码的MD5("uid")，再取MD5。
	 */
	static String buildBody(Context context, Hashtable params, String signMode) {
		// TreeMap orders the keys by natural String order, which the signature depends on. Keys
		// and values pass through String.valueOf, so the number 3 becomes "3" and a null key or
		// value becomes "null".
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (params != null) {
			for (Object key : params.keySet()) {
				sorted.put(String.valueOf(key), String.valueOf(params.get(key)));
			}
		}
		// "auto" turns into "uid" only when both the id and the password are saved.
		if ("auto".equals(signMode)) {
			signMode = KcUserConfig.checkHasAccount(context) ? "uid" : "key";
		}
		String secret = null;
		if ("uid".equals(signMode)) {
			// The stored uid is added before signing and overrides any "uid" parameter; the secret
			// is the MD5 of the stored password, even when that password is "".
			sorted.put("uid", KcUserConfig.getDataString(context, "PREFS_ID_OF_KC"));
			secret = KcMd5.md5(KcUserConfig.getDataString(context, "PREFS_PASSWORD_OF_KC"));
		} else if ("key".equals(signMode)) {
			secret = AppConfig.signKey;
		}
		StringBuilder canon = new StringBuilder();
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : sorted.entrySet()) {
				// The canonical string uses raw values, while the body URL-encodes them. For
				// example, in "key" mode, {b: "x y", a: "1"} gives canon "a=1&b=x y&" and body
				// "a=1&b=x+y&sign=" followed by the MD5 of canon plus signKey.
				canon.append(e.getKey()).append('=').append(e.getValue()).append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
			}
			// With no secret, from an empty or unknown mode, the body keeps its trailing '&' and
			// has no sign field.
			if (secret != null) {
				body.append("sign=").append(KcMd5.md5(canon + secret));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	/**
	 * POST表单，返回应答正文；失败时返回NETWORK_FAIL
	 */
	public static String post(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any non-200 status gives the same NETWORK_FAIL reply as a connection error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return NETWORK_FAIL;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// The whole response is gathered as bytes before it is decoded as UTF-8, so a
			// multi-byte character split across two reads still decodes correctly.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (Exception e) {
			CustomLog.i(TAG, url + " failed: " + e);
			return NETWORK_FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 在主线程发出回复广播
	 */
	static void sendReply(final Context context, final String replyAction, final String msg) {
		// The worker thread hands the broadcast to the main looper, which sends each reply in the
		// order the posts arrive.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Intent intent = new Intent(replyAction);
				intent.putExtra("msg", msg);
				context.sendBroadcast(intent);
			}
		});
	}

	/** null转为"" */
	public static String rtNoNullString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 设备标识(注册时作device_id)
	 */
	public static String getDeviceId(Context context) {
		// A null ANDROID_ID is turned into "" because callers such as KcMoRegisterReceiver put it
		// into a Hashtable, which rejects null.
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 是否为手机号码(可带+86或86)
	 */
	public static boolean isPhoneNumber(String number) {
		if (number == null) {
			return false;
		}
		// For example, "+86 123-4567-8901" loses its spaces and dashes, then "+86", leaving
		// "12345678901", which matches 1 followed by ten digits. A bare "86" is stripped only when
		// the string is 13 characters long, so an 11-digit number starting with 86 is kept whole.
		String n = number.replace("-", "").replace(" ", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("86") && n.length() == 13) {
			n = n.substring(2);
		}
		return n.matches("1\\d{10}");
	}

	/**
	 * 加一条通话记录到最前，并通知拨号界面刷新
	 */
	public static void addCallLog(Context context, CallLogEntry entry) {
		// The entry is stored first and the broadcast sent after, so listeners that reread the log
		// see the new entry.
		CallLogHelper.add(context, entry);
		sendSpecialBroadcast(context, "com.quadalor.show.calllog");
	}

	/** 发出一个不带数据的广播 */
	public static void sendSpecialBroadcast(Context context, String action) {
		context.sendBroadcast(new Intent(action));
	}

	/**
	 * 从通讯录读出联系人(编号、姓名、号码、排序键)到CONTACTLIST，按排序键排列；
	 * 排序键中的字母即拼音，拼音与首字母另存为按键数字供拨号搜索
	 */
	public static void loadContactsPhoneAndId(Context context) {
		android.database.Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, null);
		java.util.LinkedHashMap<String, ContactBean> byId = new java.util.LinkedHashMap<String, ContactBean>();
		// The phone table has one row per number. Rows that share a CONTACT_ID are merged into one
		// bean, and each extra number adds an empty slot to belongTos to keep the two lists
		// aligned. LinkedHashMap keeps first-seen order until the sort.
		for (boolean more = c != null && c.moveToFirst(); more; more = c.moveToNext()) {
			String id = c.getString(c.getColumnIndex(Phone.CONTACT_ID));
			ContactBean bean = byId.get(id);
			String number = c.getString(c.getColumnIndex(Phone.NUMBER)).replace(" ", "").replace("-", "");
			if (bean != null) {
				bean.numbers += "," + number;
				bean.belongTos += ",";
				continue;
			}
			bean = new ContactBean();
			bean.id = id;
			bean.name = c.getString(c.getColumnIndex(Phone.DISPLAY_NAME));
			bean.numbers = number;
			bean.belongTos = "";
			int sortIndex = c.getColumnIndex(Phone.SORT_KEY_PRIMARY);
			// Uses the display name when the sort-key column or its value is missing; uppercasing
			// lets the A–Z split below pick out the letters.
			String key = (sortIndex < 0 || c.isNull(sortIndex) ? bean.name : c.getString(sortIndex)).toUpperCase();
			StringBuilder pinyin = new StringBuilder(), first = new StringBuilder();
			// For example, a key "ZHANG 张 SAN 三" splits into ZHANG and SAN, giving pinyin
			// "ZHANGSAN" and firstUpper "ZS".
			for (String word : key.split("[^A-Z]+")) {
				if (word.length() > 0) {
					pinyin.append(word);
					first.append(word.charAt(0));
				}
			}
			bean.pinyin = pinyin.toString();
			bean.firstUpper = first.toString();
			bean.pinyinToNumber = toKeypadDigits(bean.pinyin);
			bean.firstUpperToNumber = toKeypadDigits(bean.firstUpper);
			// A name with no Latin letters gets "#" as its index letter. A key that does not start
			// with a letter gets a "#" prefix, which groups those contacts ahead of A–Z because
			// '#' sorts before 'A'.
			bean.firstLetter = bean.firstUpper.length() > 0 ? bean.firstUpper.substring(0, 1) : "#";
			bean.sortKey = key.length() > 0 && key.charAt(0) >= 'A' && key.charAt(0) <= 'Z' ? key : "#" + key;
			byId.put(id, bean);
		}
		if (c != null) {
			c.close();
		}
		ArrayList<ContactBean> list = new ArrayList<ContactBean>(byId.values());
		java.util.Collections.sort(list, new java.util.Comparator<ContactBean>() {
			public int compare(ContactBean a, ContactBean b) {
				// compareTo compares UTF-16 code units, so the order follows the uppercased key,
				// not locale collation.
				return a.sortKey.compareTo(b.sortKey);
			}
		});
		// The shared list is refilled in place only after the whole list is built, so anyone
		// holding the CONTACTLIST reference sees the new contents.
		CONTACTLIST.clear();
		CONTACTLIST.addAll(list);
	}

	/** 字母转为手机键盘上的数字 */
	static String toKeypadDigits(String letters) {
		StringBuilder digits = new StringBuilder();
		for (char ch : letters.toCharArray()) {
			// ch - 'A' indexes the table, so only 'A' to 'Z' are valid input; the [^A-Z]+ split in
			// loadContactsPhoneAndId guarantees that. For example, "ZS" gives index 25 → '9' and
			// index 18 → '7', so the result is "97".
			digits.append("22233344455566677778889999".charAt(ch - 'A'));
		}
		return digits.toString();
	}

	/**
	 * 向服务器取配置(优惠信息、广告、客服电话、注册赠送等)：答复中config的每一项按其名保存，
	 * 布尔与整数按其类型，其余为字符串；再广播"com.quadalor.regsendmoeny"让拨号界面重新显示引导栏
	 */
	public static void loadConfig(Context context) {
		final Context app = context.getApplicationContext();
		final String url = KcHttpTools.getInstance(app).getUrl("user/config");
		// Config is always requested in "uid" mode; it is called from loginReceiver and from
		// onCreate when an account is saved.
		final String body = buildBody(app, null, "uid");
		new Thread(new Runnable() {
			public void run() {
				String msg = post(url, body);
				try {
					org.json.JSONObject reply = new org.json.JSONObject(msg);
					if ("0".equals(reply.getString("result"))) {
						org.json.JSONObject config = reply.getJSONObject("config");
						for (java.util.Iterator<String> keys = config.keys(); keys.hasNext();) {
							String key = keys.next();
							Object value = config.get(key);
							// org.json gives numbers that fit in an int as Integer. Longer
							// integers, decimals, nested objects and arrays take the string branch
							// through toString.
							if (value instanceof Boolean) {
								KcUserConfig.setData(app, key, ((Boolean) value).booleanValue());
							} else if (value instanceof Integer) {
								KcUserConfig.setData(app, key, ((Integer) value).intValue());
							} else {
								KcUserConfig.setData(app, key, value.toString());
							}
						}
						// The broadcast goes out only when the result is "0"; a failed or rejected
						// request leaves the saved settings as they were and sends nothing.
						sendReply(app, "com.quadalor.regsendmoeny", msg);
					}
				} catch (org.json.JSONException e) {
					CustomLog.i(TAG, "config: " + e);
				}
			}
		}).start();
	}

	/** 登录(注册)成功("com.kc.succeed_register")：记下登录时间(秒)，向服务器取配置 */
	private final android.content.BroadcastReceiver loginReceiver = new android.content.BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stored as seconds since the epoch; loadConfig then runs on its own worker thread.
			KcUserConfig.setData(context, KcUserConfig.JKEY_LOGIN_SUCCTIME, System.currentTimeMillis() / 1000);
			loadConfig(context);
		}
	};

	/** 消息中心的消息(KcNoticeItem)，由AppNavigator.refresh()从保存的消息读出 */
	public static List<KcNoticeItem> noticeViewList = new ArrayList<KcNoticeItem>();

	/**
	 * 向服务器取消息：开始时广播"com.quadalor.loadnotice"；取到后加入保存的消息(已读与已删的保持不变)，
	 * 再广播"com.quadalor.shownotice"，有新消息时以推送消息框(KcShowMsg)显示最新的一条
	 */
	public static void loadNotice(Context context) {
		final Context app = context.getApplicationContext();
		// This broadcast goes out at once, from the calling thread, before the request starts.
		sendSpecialBroadcast(app, "com.quadalor.loadnotice");
		final String url = KcHttpTools.getInstance(app).getUrl("user/notice");
		// "auto" lets notices load before login, signed with the app key.
		final String body = buildBody(app, null, "auto");
		new Thread(new Runnable() {
			public void run() {
				KcNoticeItem newest = null;
				try {
					org.json.JSONObject reply = new org.json.JSONObject(post(url, body));
					if ("0".equals(reply.getString("result"))) {
						org.json.JSONArray notices = reply.getJSONArray("notices");
						// Locking on the class object matches the static synchronized updateNotice
						// and delNotice, so a merge cannot interleave with their read-modify-write
						// of JKey_NoticeList.
						synchronized (KcCoreService.class) {
							List<KcNoticeItem> saved = readNotices(app);
							// Wrapping the id list in commas makes contains match whole ids. For
							// example, with deleted "5,12", id "2" is searched as ",2," in
							// ",5,12," and is not found.
							String deleted = "," + KcUserConfig.getDataString(app, "JKey_NoticeDeleted") + ",";
							for (int i = 0; i < notices.length(); i++) {
								org.json.JSONObject n = notices.getJSONObject(i);
								if (findNotice(saved, n.getString("id")) == null
										&& !deleted.contains("," + n.getString("id") + ",")) {
									KcNoticeItem item = new KcNoticeItem();
									item.messageid = n.getString("id");
									item.messagetitle = n.optString("title");
									item.messagebody = n.optString("body");
									item.messagelink = n.optString("link");
									item.messagelinktype = n.optString("linktype");
									item.messagebuttontext = n.optString("buttontext");
									// Each new item goes to the front, so newest ends as the last
									// new server entry. For example, new ids 7 then 8 make the
									// list start 8, 7, and the popup shows 8.
									saved.add(0, item);
									newest = item;
								}
							}
							saveNotices(app, saved);
						}
					}
				} catch (org.json.JSONException e) {
					CustomLog.i(TAG, "notice: " + e);
				}
				// shownotice is broadcast after every attempt, whether it succeeded or not;
				// KcShowMsg opens only when at least one notice was newly added.
				final KcNoticeItem popup = newest;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						sendSpecialBroadcast(app, "com.quadalor.shownotice");
						if (popup != null) {
							Intent intent = new Intent(app, KcShowMsg.class);
							intent.putExtra("messagebody", popup.messagebody);
							intent.putExtra("messagelink", popup.messagelink);
							intent.putExtra("messagelinktype", popup.messagelinktype);
							intent.putExtra("messagebuttontext", popup.messagebuttontext);
							intent.putExtra("push_id", popup.messageid);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							app.startActivity(intent);
						}
					}
				});
			}
		}).start();
	}

	/** 把消息标为已读并刷新消息中心 */
	public static synchronized void updateNotice(Context context, String id) {
		List<KcNoticeItem> saved = readNotices(context);
		KcNoticeItem item = findNotice(saved, id);
		if (item != null) {
			// "1" marks the notice as read. An unknown id changes nothing, but the refresh
			// broadcast is still sent.
			item.messagetype = "1";
			saveNotices(context, saved);
		}
		sendSpecialBroadcast(context, "com.quadalor.shownotice");
	}

	/** 删除一条消息并刷新消息中心；删掉的消息不再从服务器取回 */
	public static synchronized void delNotice(Context context, String id) {
		List<KcNoticeItem> saved = readNotices(context);
		// When the id is not found, remove(null) removes nothing, and the id is still appended.
		// For example, deleting 5 and then 12 stores "5,12".
		saved.remove(findNotice(saved, id));
		saveNotices(context, saved);
		String deleted = KcUserConfig.getDataString(context, "JKey_NoticeDeleted");
		KcUserConfig.setData(context, "JKey_NoticeDeleted", deleted.length() == 0 ? id : deleted + "," + id);
		sendSpecialBroadcast(context, "com.quadalor.shownotice");
	}

	/** 保存的消息(配置"JKey_NoticeList"中的JSON数组) */
	public static List<KcNoticeItem> readNotices(Context context) {
		List<KcNoticeItem> list = new ArrayList<KcNoticeItem>();
		try {
			// The "[]" default gives an empty list on first use. A malformed entry stops the parse
			// there, and the items read before it are kept.
			org.json.JSONArray array = new org.json.JSONArray(KcUserConfig.getDataString(context, "JKey_NoticeList", "[]"));
			for (int i = 0; i < array.length(); i++) {
				org.json.JSONObject n = array.getJSONObject(i);
				KcNoticeItem item = new KcNoticeItem();
				item.messageid = n.getString("id");
				item.messagetype = n.getString("type");
				item.messagetitle = n.getString("title");
				item.messagebody = n.getString("body");
				item.messagelink = n.getString("link");
				item.messagelinktype = n.getString("linktype");
				item.messagebuttontext = n.getString("buttontext");
				list.add(item);
			}
		} catch (org.json.JSONException e) {
			CustomLog.i(TAG, "notice list: " + e);
		}
		return list;
	}

	private static void saveNotices(Context context, List<KcNoticeItem> list) {
		org.json.JSONArray array = new org.json.JSONArray();
		try {
			for (KcNoticeItem item : list) {
				// These field names must match those read in readNotices; "type" is written too,
				// so read state survives a restart.
				array.put(new org.json.JSONObject().put("id", item.messageid).put("type", item.messagetype)
						.put("title", item.messagetitle).put("body", item.messagebody).put("link", item.messagelink)
						.put("linktype", item.messagelinktype).put("buttontext", item.messagebuttontext));
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		KcUserConfig.setData(context, "JKey_NoticeList", array.toString());
	}

	private static KcNoticeItem findNotice(List<KcNoticeItem> list, String id) {
		for (KcNoticeItem item : list) {
			// Linear search on the exact id; the first match is returned.
			if (item.messageid.equals(id)) {
				return item;
			}
		}
		return null;
	}

	/** 屏幕点亮的广播只能在运行时登记：服务运行期间交给KcScreenActionReceiver；服务启动时已登录则取配置 */
	private final android.content.BroadcastReceiver screenReceiver = new com.quadalor.receiver.KcScreenActionReceiver();

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenReceiver, new android.content.IntentFilter(Intent.ACTION_SCREEN_ON));
		registerReceiver(loginReceiver, new android.content.IntentFilter("com.kc.succeed_register"));
		// With a saved account, config is refreshed at every service start, without waiting for
		// the login broadcast.
		if (KcUserConfig.checkHasAccount(this)) {
			loadConfig(this);
		}
	}

	@Override
	public void onDestroy() {
		// These must mirror the registrations in onCreate, because unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(screenReceiver);
		unregisterReceiver(loginReceiver);
		super.onDestroy();
	}
}
