/*
 * Stands in for the account actions of the app's server (com.quadalor): login, voice-code
 * register, find and change password, bind a phone.
 */
package com.quadalor.stub;

import static com.quadalor.stub.KcServer.json;

class KcAccountActions {
	static final String BAD_SIGN = json("result", "-3", "reason", "签名错误");

	static void register(final KcServer s) {
		final KcAccounts a = s.accounts;

		// KcHttpsClient: account (uid or bound phone), passwd = PasswordEncoder.encode(password)
		s.on("account/login", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			String uid = a.find(p.get("account"));
			if (uid == null || !a.get(uid, "pwd").equals(KcServer.decodePassword(p.get("passwd")))) {
				return json("result", "-1", "reason", "帐号或密码错误，请重新输入！");
			}
			return json("result", "0", "uid", uid, "mobile", a.get(uid, "phone"), "reason", "登录成功");
		});

		// the password goes by SMS to the phone the account is bound to
		s.on("account/find_pwd", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			String uid = a.find(p.get("account"));
			if (uid == null) {
				return json("result", "-1", "reason", "该帐号不存在！");
			}
			String phone = a.get(uid, "phone");
			if (phone.length() == 0) {
				return json("result", "-2", "reason", "该帐号未绑定手机，无法找回密码！");
			}
			s.sms.add(phone + ":您的KC号" + uid + "，密码" + a.get(uid, "pwd"));
			return json("result", "0", "reason", "密码已发送到您绑定的手机");
		});

		// voice register: the server rings the phone and speaks a code
		s.on("account/cb_code", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			String phone = p.get("phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return json("result", "-1", "reason", "请输入正确的手机号码！");
			}
			s.calls.add(phone + ":" + s.newCode(phone));
			return json("result", "0", "reason", "请注意接听来电，记下验证码");
		});
		s.on("account/cb_reg", p -> {
			if (!s.keySigned(p)) {
				return BAD_SIGN;
			}
			String phone = p.get("phone");
			if (!s.checkCode(phone, p.get("code"))) {
				return json("result", "-1", "reason", "验证码错误，请重新获取！");
			}
			String uid = a.find(phone);
			if (uid == null) {
				uid = a.create(s.newPassword(), phone);
			}
			return json("result", "0", "uid", uid, "mobile", phone, "passwd", a.get(uid, "pwd"),
					"reason", "注册成功，您的KC号是" + uid);
		});

		// bind a phone: a code by SMS (or by a voice callback when type is "voice"), then submit it
		s.on("user/bind_req", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return BAD_SIGN;
			}
			String phone = p.get("new_phone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return json("result", "-1", "reason", "请输入正确的手机号码！");
			}
			if (!a.get(uid, "pwd").equals(KcServer.decodePassword(p.get("passwd")))) {
				return json("result", "-2", "reason", "密码错误，请重新登录！");
			}
			String other = a.find(phone);
			if (other != null && !other.equals(uid)) {
				return json("result", "-4", "reason", "该号码已绑定其他帐号！");
			}
			String code = s.newCode(phone);
			if ("voice".equals(p.get("type"))) {
				s.calls.add(phone + ":" + code);
			} else {
				s.sms.add(phone + ":您的绑定验证码是" + code);
			}
			return json("result", "0", "reason", "验证码已发送");
		});
		s.on("user/bind_submit", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return BAD_SIGN;
			}
			String phone = p.get("new_phone");
			if (!s.checkCode(phone, p.get("code"))) {
				return json("result", "-1", "reason", "验证码错误，请重新输入！");
			}
			a.set(uid, "phone", phone);
			return json("result", "0", "reason", "绑定成功");
		});

		// change password: uid, oldpwd and newpwd as KcRc4.rc4HexOut, sign = md5(uid + sign key)
		s.on("user/change_pwd", p -> {
			String uid = p.get("uid");
			if (uid == null || !KcServer.md5(uid + KcServer.SIGN_KEY).equals(p.get("sign"))) {
				return BAD_SIGN;
			}
			if (a.get(uid, "pwd").length() == 0
					|| !a.get(uid, "pwd").equals(KcServer.decodePassword(p.get("oldpwd")))) {
				return json("result", "-1", "reason", "原密码错误！");
			}
			a.set(uid, "pwd", KcServer.decodePassword(p.get("newpwd")));
			return json("result", "0", "reason", "密码修改成功");
		});
	}
}
