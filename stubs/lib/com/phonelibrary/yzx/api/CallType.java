/*
 * Stand-in for the VoIP cloud SDK's call types (com.phonelibrary.yzx.api.CallType).
 */
package com.phonelibrary.yzx.api;

public enum CallType
{
	DIRECT
}
