package com.zenrato.printer;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for WS_AES of the printer SDK (outside code that ZenratoCryptography names but that is
 * not here). AES with javax.crypto for the modes 2 to 7: 2-3 a 128-bit key, 4-5 192-bit,
 * 6-7 256-bit (the basekey cut or zero-filled to that size); even modes ECB, odd modes CBC with a
 * zero IV. The data is zero-padded to whole 16-byte blocks. On an error it logs and returns null,
 * as ZenratoCryptography's own builders do.
 */
class WS_AES {
	private static final String TAG = "WS_AES";
	private final int mMode;

	WS_AES(int mode) {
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
			SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(key, 16 + (mMode - 2) / 2 * 8), "AES");
			Cipher cipher;
			if (mMode % 2 == 0) {
				cipher = Cipher.getInstance("AES/ECB/NoPadding");
				cipher.init(op, spec);
			} else {
				cipher = Cipher.getInstance("AES/CBC/NoPadding");
				cipher.init(op, spec, new IvParameterSpec(new byte[16]));
			}
			return cipher.doFinal(Arrays.copyOf(data, (data.length + 15) / 16 * 16));
		} catch (GeneralSecurityException e) {
			Log.e(TAG, "AES failed", e);
			return null;
		}
	}
}
