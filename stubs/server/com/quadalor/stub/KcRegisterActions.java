/*
 * Stands in for the register actions of the app's server (com.quadalor): register by phone
 * (the password goes by SMS), the MO-SMS register/bind, and QQ login/bind (the token is checked
 * with the QQ stand-in, KcQqServer).
 */
package com.quadalor.stub;

import static com.quadalor.stub.KcAccountActions.BAD_SIGN;
import static com.quadalor.stub.KcServer.json;

class KcRegisterActions {
	/** The key of the bound phone in QQ replies (CipherUtil, "PHONE_CIPHER_KEY_PLACEHOLDER"). */
	static final String PHONE_KEY = "PHONE_CIPHER_KEY_PLACEHOLDER";

	static void register(final KcServer s) {
		final KcAccounts a = s.accounts;

		// register by phone: a new account (or the one of that phone), its password by SMS
		s.on("account/reg", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return json("result", "-1", "reason", "请输入正确的手机号码！");
			}
			String uid = a.find(phone);
			if (uid == null) {
				uid = a.create(s.newPassword(), phone);
			}
			s.sms.add(phone + ":您的KC号" + uid + "，密码" + a.get(uid, "pwd"));
			return json("result", "0", "reason", "注册成功，密码已发送到您的手机");
		});

		// the MO SMS from the phone: "reg" opens (or finds) the account of the phone, "bind" binds it
		s.on("account/mo_reg", p -> {
			String phone = p.get("phone");
			boolean reg = "reg".equals(p.get("type"));
			String uid = reg ? null : s.uidSigned(p);
			if (reg ? !s.keySigned(p) : uid == null) {
				return BAD_SIGN;
			}
			if (phone == null || !phone.matches("1\\d{10}")) {
				return json("result", "-1", "reason", "未收到上行短信，请用其他方式注册！");
			}
			String owner = a.find(phone);
			if (reg) {
				uid = owner != null ? owner : a.create(s.newPassword(), phone);
				return json("result", "0", "uid", uid, "passwd", a.get(uid, "pwd"), "mobile", phone,
						"reason", "注册成功");
			}
			if (owner != null && !owner.equals(uid)) {
				return json("result", "-4", "reason", "该号码已绑定其他帐号！");
			}
			a.set(uid, "phone", phone);
			return json("result", "0", "mobile", phone, "reason", "绑定成功");
		});

		// QQ login: the account of the token's openid, opened on the first login
		s.on("account/thrid_login", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			KcQqServer qq = KcQqServer.running;
			String openid = qq == null ? null : qq.openid(p.get("token"));
			if (openid == null) {
				return json("result", "-1", "reason", "QQ授权已失效，请重新登录！");
			}
			String uid = a.findBy("openid", openid);
			if (uid == null) {
				uid = a.create(s.newPassword(), "");
				a.set(uid, "openid", openid);
			}
			String phone = a.get(uid, "phone");
			return json("result", "0", "uid", uid, "pwd", a.get(uid, "pwd"), "openid", openid,
					"bind_phone", phone.length() == 0 ? "" : rc4Hex(phone, PHONE_KEY),
					"is_qq_vip", qq.isVip(p.get("token")) ? "1" : "0", "reason", "QQ登录成功，您的KC号是" + uid);
		});

		// QQ bind: the token's openid joins the signed-in account
		s.on("user/thrid_bind", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return BAD_SIGN;
			}
			KcQqServer qq = KcQqServer.running;
			String openid = qq == null ? null : qq.openid(p.get("token"));
			if (openid == null) {
				return json("result", "-1", "reason", "QQ授权已失效，请重新登录！");
			}
			String other = a.findBy("openid", openid);
			if (other != null && !other.equals(uid)) {
				return json("result", "-4", "reason", "该QQ号已绑定其他KC帐号！");
			}
			a.set(uid, "openid", openid);
			return json("result", "0", "openid", openid, "is_qq_vip", qq.isVip(p.get("token")) ? "1" : "0",
					"reason", "QQ帐号绑定成功");
		});
	}

	/** RC4 of the text with the key, as hex (the app's CipherUtil decrypts it). */
	static String rc4Hex(String text, String key) throws Exception {
		byte[] data = text.getBytes("UTF-8");
		byte[] k = key.getBytes("UTF-8");
		int[] st = new int[256];
		for (int i = 0; i < 256; i++) {
			st[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + st[i] + (k[i % k.length] & 0xff)) & 0xff;
			int t = st[i]; st[i] = st[j]; st[j] = t;
		}
		StringBuilder sb = new StringBuilder();
		for (int n = 0, i = 0, j = 0; n < data.length; n++) {
			i = (i + 1) & 0xff;
			j = (j + st[i]) & 0xff;
			int t = st[i]; st[i] = st[j]; st[j] = t;
			sb.append(String.format("%02x", (data[n] ^ st[(st[i] + st[j]) & 0xff]) & 0xff));
		}
		return sb.toString();
	}
}
