/*
 * Enumerates message kinds; currently holds a single network-phone-running value.
 */
package com.quadalor.events;

public enum MessageType {
	NET_PHONE_RUNNING
}
