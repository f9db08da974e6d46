/*
 * Stands in for the call-back and contacts-backup actions of the app's server (com.quadalor):
 * a call-back request is recorded in {@link KcServer#calls} as "bound phone:callee" (no phone
 * rings); a contacts backup is kept with the account and given back on restore.
 */
package com.quadalor.stub;

import static com.quadalor.stub.KcServer.json;

class KcDialActions {

	static void register(final KcServer s) {
		final KcAccounts a = s.accounts;

		// KcCallScreenActivity: callee, signed with the account
		s.on("call", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			String phone = a.get(uid, "phone");
			if (phone.length() == 0) {
				return json("result", "14", "reason", "您还没有绑定手机，绑定后才能使用回拨！");
			}
			s.calls.add(phone + ":" + p.get("callee"));
			return json("result", "0", "caller", phone, "reason", "回拨请求成功，请注意接听来电");
		});

		// KcBakContactActivity: contacts = JSON array of {name, numbers}
		s.on("contacts/backup", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			a.set(uid, "contacts", p.get("contacts"));
			return json("result", "0", "reason", "通讯录备份成功");
		});
		s.on("contacts/restore", p -> {
			String uid = s.uidSigned(p);
			if (uid == null) {
				return KcAccountActions.BAD_SIGN;
			}
			String contacts = a.get(uid, "contacts");
			if (contacts.length() == 0) {
				return json("result", "-1", "reason", "服务器上还没有您的通讯录备份");
			}
			return "{\"result\":\"0\",\"reason\":\"通讯录恢复成功\",\"contacts\":" + contacts + "}";
		});
	}
}
