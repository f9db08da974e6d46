/*
 * Keeps the in-memory list KcCoreService.callLogs in step with a JSON array stored under "logs" in
 * the kc_calllog preferences. load replaces the list from storage and sorts it; add and clear
 * change the list and then rewrite the whole array through save. The changing methods are
 * synchronized on the class, but refresh is not, so a caller of refresh alone sorts the shared
 * list without that lock.
 */
package com.quadalor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadalor.data.CallLogEntry;
import com.quadalor.service.KcCoreService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;

/**
 * 通话记录：保存在 kc_calllog 中，读入 KcCoreService.callLogs
 */
public class CallLogHelper {
	private static final String PREFS = "kc_calllog";

	/** 按通话时间倒序排列 */
	public static void refresh() {
		// Newest first: the comparator returns 1 when a is older, so times 100, 300, 200 end up as
		// 300, 200, 100. Every element must be a CallLogEntry or the cast throws.
		Collections.sort(KcCoreService.callLogs, new Comparator<Object>() {
			@Override
			public int compare(Object a, Object b) {
				long ta = ((CallLogEntry) a).callTime, tb = ((CallLogEntry) b).callTime;
				return ta < tb ? 1 : (ta == tb ? 0 : -1);
			}
		});
	}

	/** 读入保存的通话记录 */
	public static synchronized void load(Context context) {
		// The list is cleared before parsing, so if stored data is corrupt, only the entries
		// parsed before the failure remain.
		KcCoreService.callLogs.clear();
		try {
			JSONArray logs = new JSONArray(context.getSharedPreferences(PREFS, 0).getString("logs", "[]"));
			for (int i = 0; i < logs.length(); i++) {
				JSONObject o = logs.getJSONObject(i);
				CallLogEntry e = new CallLogEntry();
				e.name = o.optString("name");
				e.number = o.optString("number");
				e.localName = o.optString("localName");
				e.callTime = o.optLong("callTime");
				e.callType = o.optString("callType");
				e.dialType = o.optString("dialType");
				// Entries saved without a count are treated as one call.
				e.callCount = o.optInt("callCount", 1);
				KcCoreService.callLogs.add(e);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}

	/** 加一条记录；同一号码的旧记录并入新记录的次数 */
	public static synchronized void add(Context context, CallLogEntry entry) {
		// Only the first entry with the same number is merged and removed, its count added to the
		// new one; e.g. an old count of 3 plus a new 1 gives 4. A null number never matches.
		for (int i = 0; i < KcCoreService.callLogs.size(); i++) {
			CallLogEntry old = (CallLogEntry) KcCoreService.callLogs.get(i);
			if (old.number != null && old.number.equals(entry.number)) {
				entry.callCount += old.callCount;
				KcCoreService.callLogs.remove(i);
				break;
			}
		}
		// The new entry goes to the front without sorting, so the list stays newest-first only if
		// its callTime is the latest.
		KcCoreService.callLogs.add(0, entry);
		save(context);
	}

	/** 清空全部通话记录 */
	public static synchronized void clear(Context context) {
		KcCoreService.callLogs.clear();
		save(context);
	}

	private static void save(Context context) {
		JSONArray logs = new JSONArray();
		try {
			for (Object o : KcCoreService.callLogs) {
				CallLogEntry e = (CallLogEntry) o;
				logs.put(new JSONObject().put("name", e.name).put("number", e.number).put("localName", e.localName)
						.put("callTime", e.callTime).put("callType", e.callType).put("dialType", e.dialType)
						.put("callCount", e.callCount));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, 0).edit();
		// commit writes synchronously; if building the JSON failed partway, the partial array is
		// still stored.
		editor.putString("logs", logs.toString()).commit();
	}
}
