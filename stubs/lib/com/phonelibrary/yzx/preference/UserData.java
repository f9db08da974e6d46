/*
 * Stand-in for the VoIP cloud SDK's stored account (com.phonelibrary.yzx.preference.UserData):
 * the cloud account and client login that connect() takes.
 */
package com.phonelibrary.yzx.preference;

public class UserData
{
	private static String accountSid = "", accountToken = "", clientId = "", clientPwd = "";

	public static String getAccountSid()
	{
		return accountSid;
	}

	public static String getAccountToken()
	{
		return accountToken;
	}

	public static String getClientId()
	{
		return clientId;
	}

	public static String getClientPwd()
	{
		return clientPwd;
	}
}
