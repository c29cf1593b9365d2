package com.zenrato.printer;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for WS_3DES of the printer SDK (outside code that ZenratoCryptography names but that
 * is not here). Triple DES with javax.crypto: mode 0 ECB, mode 1 CBC with a zero IV.
 * A 16-byte key is used as K1 K2 K1. The data is zero-padded to whole 8-byte blocks. On an error it
 * logs and returns null, as ZenratoCryptography's own builders do.
 */
class WS_3DES {
	private static final String TAG = "WS_3DES";
	private final int mMode;

	WS_3DES(int mode) {
		mMode = mode;
	}

	byte[] encrypt(byte[] key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	byte[] decrypt(byte[] key, byte[] data) {
		return run(Cipher.DECRYPT_MODE, key, data);
	}

	private byte[] run(int op, byte[] key, byte[] data) {
		try {
			byte[] k = key;
			if (key.length == 16) {
				k = Arrays.copyOf(key, 24);
				System.arraycopy(key, 0, k, 16, 8);
			}
			SecretKeySpec spec = new SecretKeySpec(k, "DESede");
			Cipher cipher;
			if (mMode == 0) {
				cipher = Cipher.getInstance("DESede/ECB/NoPadding");
				cipher.init(op, spec);
			} else {
				cipher = Cipher.getInstance("DESede/CBC/NoPadding");
				cipher.init(op, spec, new IvParameterSpec(new byte[8]));
			}
			return cipher.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
		} catch (GeneralSecurityException e) {
			Log.e(TAG, "3DES failed", e);
			return null;
		}
	}
}
