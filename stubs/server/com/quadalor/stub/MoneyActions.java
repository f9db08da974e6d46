/*
 * Stands in for the money actions of the app's server (com.quadalor): wallet (user/wallet),
 * caller-ID service (user/show_num), card billing (order/pay), red-packet fund (user/share_acct),
 * daily sign-in (user/sign_in), the "more" tab's app list (config/more_app) and its APK files
 * (GET /apk/NAME). Each account's money is kept in its KcAccounts fields (balance = basic account,
 * gift, share_*, sign_*, show_*, all in fen); an account's first values, its packages and coupons,
 * the sign-in award and the app list come from stubs/server/data/money.json. Billing answers
 * unpaid: only a test's own call to {@link #setCardPaid} makes a card pay.
 */
package com.quadalor.stub;

import static com.quadalor.stub.KcServer.json;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MoneyActions {
	static final File DATA = new File("stubs/server/data");
	/** Cards set paid by a test: "number/password" to value in fen; removed once used. */
	static final Map<String, Integer> paidCards = Collections.synchronizedMap(new HashMap<String, Integer>());

	/** A test's own call: the card (number and password) is paid and worth valueFen. */
	public static void setCardPaid(String cardNo, String cardPwd, int valueFen) {
		paidCards.put(cardNo + "/" + cardPwd, valueFen);
	}

	static void register(final KcServer s) throws IOException {
		final KcAccounts a = s.accounts;
		final JSONObject data, seed;
		try {
			data = new JSONObject(new String(Files.readAllBytes(new File(DATA, "money.json").toPath()),
					StandardCharsets.UTF_8));
			seed = data.getJSONObject("new_account");
		} catch (org.json.JSONException e) {
			throw new IOException(e);
		}

		s.on("user/wallet", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			int basic = fen(a, uid, "balance", 0), gift = fen(a, uid, "gift", seed.getInt("giftbalance"));
			JSONObject r = new JSONObject().put("result", "0").put("reason", "");
			r.put("basicbalance", yuan(basic)).put("giftbalance", yuan(gift)).put("balance", yuan(basic + gift));
			r.put("valid_date", seed.getString("valid_date")).put("vip_validtime", seed.getString("vip_validtime"));
			r.put("calltime", String.valueOf((basic + gift) / 10));
			r.put("balance_info", "基本账户" + yuan(basic) + "元，赠送账户" + yuan(gift) + "元");
			r.put("coupon_info", seed.getJSONArray("coupon_info")).put("packagelist", seed.getJSONArray("packagelist"));
			return r.toString();
		});

		s.on("user/share_acct", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			JSONObject share = seed.getJSONObject("share");
			JSONObject info = new JSONObject().put("balance", fen(a, uid, "share_balance", share.getInt("balance")))
					.put("num", fen(a, uid, "share_num", share.getInt("num"))).put("valid_date", share.getString("valid_date"));
			return new JSONObject().put("result", "0").put("reason", "").put("balance_info", info).toString();
		});

		// caller-ID service: status 0 never or lapsed, 1 on, 2 off; flag 1 renewal off, 2 on
		s.on("user/show_num", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			String op = String.valueOf(p.get("operate"));
			int status = fen(a, uid, "show_status", 0);
			if (op.equals("open") || (op.equals("recover") && status != 1)) {
				int fee = data.getInt("show_num_fee");
				if (fen(a, uid, "balance", 0) < fee) {
					return json("result", "-1", "reason", "基本账户余额不足" + yuan(fee) + "元，请先充值");
				}
				a.set(uid, "balance", String.valueOf(fen(a, uid, "balance", 0) - fee));
				a.set(uid, "show_status", "1");
				a.set(uid, "show_flag", "2");
				Calendar c = Calendar.getInstance();
				c.add(Calendar.MONTH, 1);
				a.set(uid, "show_renewal", day(c.getTime()));
			} else if (op.equals("recover")) {
				a.set(uid, "show_flag", "2");
			} else if (op.equals("stop")) {
				a.set(uid, "show_status", "2");
			} else if (op.equals("cancel")) {
				a.set(uid, "show_flag", "1");
			} else if (!op.equals("search")) {
				return json("result", "-2", "reason", "未知操作");
			}
			return json("result", "0", "reason", "", "status", String.valueOf(fen(a, uid, "show_status", 0)),
					"flag", String.valueOf(fen(a, uid, "show_flag", 1)), "renewal_time", a.get(uid, "show_renewal"));
		});

		// a card pays once, and only when a test set it paid; "account" (key-signed) charges another number
		s.on("order/pay", p -> {
			String target = p.containsKey("account") && s.keySigned(p) ? a.find(p.get("account")) : s.uidSigned(p);
			if (target == null) {
				return json("result", "-1", "reason", "充值账号不存在或签名错误");
			}
			Integer value = paidCards.remove(p.get("cardno") + "/" + p.get("cardpwd"));
			if (value == null) {
				return json("result", "-4", "reason", "充值卡未付款或无效，请核对卡号和密码");
			}
			a.set(target, "balance", String.valueOf(fen(a, target, "balance", 0) + value));
			return json("result", "0", "reason", "充值成功");
		});

		// once a day. The newer client signs with its password and reads sign_result as an
		// object; the older one sends pwd = md5(password), sign = md5(uid + pwd + key) and an
		// optional sign_mode ("risk" doubles the award, "promotion"), and reads flat fields.
		s.on("user/sign_in", p -> {
			String uid = s.uidSigned(p);
			boolean older = uid == null;
			if (older) {
				uid = p.get("uid");
				String pwd = uid == null ? "" : a.get(uid, "pwd");
				if (pwd.length() == 0 || !KcServer.md5(pwd).equals(p.get("pwd"))
						|| !KcServer.md5(uid + p.get("pwd") + KcServer.SIGN_KEY).equals(p.get("sign"))) {
					return KcAccountActions.BAD_SIGN;
				}
			}
			String today = day(new Date());
			boolean signed = today.equals(a.get(uid, "sign_day"));
			int award = data.getInt("sign_award") * ("risk".equals(p.get("sign_mode")) ? 2 : 1);
			if (!signed) {
				a.set(uid, "sign_day", today);
				a.set(uid, "sign_count", String.valueOf(fen(a, uid, "sign_count", 0) + 1));
				a.set(uid, "sign_total", String.valueOf(fen(a, uid, "sign_total", 0) + award));
				a.set(uid, "gift", String.valueOf(fen(a, uid, "gift", seed.getInt("giftbalance")) + award));
			}
			String text = signed ? "今天已经签到过了，明天再来吧！" : "签到成功，获得" + yuan(award) + "元话费！";
			String stat = "累计签到" + a.get(uid, "sign_count") + "天，共获赠" + yuan(fen(a, uid, "sign_total", 0)) + "元";
			JSONObject r = new JSONObject().put("result", signed ? "0" : "1").put("reason", "");
			if (older) {
				r.put("sign_result", text).put("sign_count", "第" + a.get(uid, "sign_count") + "次签到")
						.put("sign_count_info", stat)
						.put("satisfy_promotion", String.valueOf("promotion".equals(p.get("sign_mode")) && !signed));
			} else {
				r.put("sign_result", new JSONObject().put("btn_txt", "知道了").put("btn_target", "")
						.put("sign_result", text).put("btn_result", stat).put("order", "今天第" + a.get(uid, "sign_count") + "次")
						.put("sign_sun_awards", "我在KC每日签到领话费，累计已领" + yuan(fen(a, uid, "sign_total", 0)) + "元！")
						.put("stat", stat));
			}
			return r.toString();
		});

		s.on("config/more_app", p -> {
			JSONArray groups = new JSONArray(data.getJSONArray("applist").toString());
			for (int i = 0; i < groups.length(); i++) {
				JSONArray apps = groups.getJSONObject(i).getJSONArray("apps");
				for (int j = 0; j < apps.length(); j++) {
					JSONObject app = apps.getJSONObject(j);
					app.put("url", "http://127.0.0.1:" + s.port() + "/apk/" + app.remove("file"));
				}
			}
			return new JSONObject().put("result", "0").put("reason", "").put("applist", groups).toString();
		});
	}

	/** GET /apk/NAME: an APK file of the app list. */
	static void sendApk(HttpExchange ex) throws IOException {
		File f = new File(new File(DATA, "apk"), new File(ex.getRequestURI().getPath()).getName());
		byte[] out = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? out.length : -1);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** A number field of the account, or def when it has none yet. */
	static int fen(KcAccounts a, String uid, String field, int def) {
		String v = a.get(uid, field);
		return v.length() == 0 ? def : Integer.parseInt(v);
	}

	static String yuan(int fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	static String day(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd").format(d);
	}
}
