/*
 * Stands in for the accounts of the app's server (com.quadalor): uid, password, bound phone and
 * balance (fen) and time opened (ms) per account, kept in a properties data file that it creates.
 */
package com.quadalor.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class KcAccounts {
	private final File file;
	private final Properties data = new Properties();

	public KcAccounts(File file) throws IOException {
		this.file = file;
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				data.load(in);
			} finally {
				in.close();
			}
		} else {
			data.setProperty("next_uid", "80000001");
			save();
		}
	}

	/** Opens an account with the password and the phone (may be ""); gives the new uid. */
	public synchronized String create(String password, String phone) {
		String uid = data.getProperty("next_uid");
		data.setProperty("next_uid", String.valueOf(Long.parseLong(uid) + 1));
		data.setProperty(uid + ".pwd", password);
		data.setProperty(uid + ".phone", phone);
		data.setProperty(uid + ".balance", "0");
		data.setProperty(uid + ".created", String.valueOf(System.currentTimeMillis()));
		save();
		return uid;
	}

	/** The uid of an account named by its uid or bound phone, or null. */
	public synchronized String find(String account) {
		if (account == null || account.length() == 0) {
			return null;
		}
		if (data.getProperty(account + ".pwd") != null) {
			return account;
		}
		for (String key : data.stringPropertyNames()) {
			if (key.endsWith(".phone") && account.equals(data.getProperty(key))) {
				return key.substring(0, key.length() - ".phone".length());
			}
		}
		return null;
	}

	/** The uid whose field holds the value (e.g. "openid"), or null. */
	public synchronized String findBy(String field, String value) {
		for (String key : data.stringPropertyNames()) {
			if (key.endsWith("." + field) && value.equals(data.getProperty(key))) {
				return key.substring(0, key.length() - field.length() - 1);
			}
		}
		return null;
	}

	public synchronized String get(String uid, String field) {
		return data.getProperty(uid + "." + field, "");
	}

	public synchronized void set(String uid, String field, String value) {
		data.setProperty(uid + "." + field, value);
		save();
	}

	private void save() {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				data.store(out, "accounts of the app's stand-in server");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
