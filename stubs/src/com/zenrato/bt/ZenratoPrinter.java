package com.zenrato.bt;

import android.os.Handler;

/**
 * Stand-in for ZenratoPrinter of the printer SDK's Bluetooth part (outside code that the app
 * calls but that is not here). Only the members Dialog2Button and AHoaDonDetail's in_* methods
 * call are here. Nothing reaches them at run time (Dialog2Button is never shown), so this holds no
 * connection: BTConnection reports a failure and the spool calls print nothing.
 */
public class ZenratoPrinter {

	public void setHandle(Handler handler) {
	}

	public int BTConnection(String address, boolean secure) {
		return -1;
	}

	public void saveSpool(String charset, String text, int size, boolean bold) {
	}

	public void controlCommand(byte[] cmd, int len) {
	}

	public void printSpool(boolean end) {
	}
}
