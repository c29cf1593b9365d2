/*
 * Builds printer command arrays, all but MSR_exit beginning 0x1b 0x4d, for storing base keys,
 * choosing and querying the key index, setting the encryption mode and the MSR_ modes. It also
 * encrypts or decrypts data locally. setEncryptionMode both builds its command and records the
 * mode in static state. encrypt and decrypt read that mode, so it must be set first; they pick
 * WS_3DES for modes 0 and 1 and WS_AES for 2 to 7.
 */
package com.zenrato.printer;

import android.util.Log;

public class ZenratoCryptography {
	private static final boolean D = false;
	private static final String TAG = "ZenratoCryptography";
	private static WS_3DES m3DES;
	private static WS_AES mAES;
	private static int mEncryptMode = -1;
	/**
	 * An index outside 0 to 255 is logged and null is returned, so callers must check before
	 * sending.
	 */
	public static byte[] saveBasekey(int index, byte[] basekey) {
		byte[] cmd = null;
		
		if (index < 0 || index > 0xFF) {
			Log.e(TAG, "Invalid basekey index");
		} else {
			cmd = new byte[basekey.length + 4];
			cmd[0] = 0x1b;
			cmd[1] = 0x4d;
			cmd[2] = 0x58;
			cmd[3] = (byte) (index & 0xFF);
			
			System.arraycopy(basekey, 0, cmd, 4, basekey.length);
		}
		return cmd;
	}
	
	/**
	 * The count travels as count - 1 so that 256 fits in one byte: 1 becomes 0x00 and 256 becomes
	 * 0xFF.
	 */
	public static byte[] saveBasekeyList(int count, byte[] basekeylist) {
		byte[] cmd = null;
		
		if (count < 1 || count > 256) {
			Log.e(TAG, "Invalid basekey count");
		} else {
			cmd = new byte[basekeylist.length + 4];
			cmd[0] = 0x1b;
			cmd[1] = 0x4d;
			cmd[2] = 0x59;
			cmd[3] = (byte) ((count - 1) & 0xFF);
			
			System.arraycopy(basekeylist, 0, cmd, 4, basekeylist.length);
		}
		return cmd;
	}
	
	public static byte[] setBasekeyIndex(int index) {
		byte[] cmd = null;
		
		if( index < 0 || index > 0xFF) {
			Log.e(TAG, "Invalid basekey index");
		}else {		
			byte ix = (byte) (index & 0xff);
			cmd = new byte[]{0x1b, 0x4d, 0x79, ix};
		}
		return cmd;
	}

	public static byte[] queryBasekeyIndex() {
		return new byte[] {0x1b, 0x4d, 0x78};
	}
	
	public static byte[] setEncryptionMode(int mode) {		
		byte[] cmd = null;
		
		if( mode < 0 || mode > 7) {
			Log.e(TAG, "Invalid encryption mode");
		}else {
			// The mode is recorded here even though the printer learns of it only when the
			// returned command is sent.
			mEncryptMode = mode;
			byte n = (byte) (mode & 0xff);
			cmd = new byte[]{0x1b, 0x4d, 0x5A, n};
		}
		return cmd;
	}

	public static int getEncryptionMode() {
		return mEncryptMode;
	}
	
	public static byte[] encrypt(byte[] basekey, byte[] data) {
		byte[] out = null;
		
		// mEncryptMode starts at -1, so before a valid setEncryptionMode this logs and returns
		// null.
		if (mEncryptMode < 0 || mEncryptMode > 7){
			Log.e(TAG, "encryption mode is not set");
			
		}else {
			// 3DES			
			if (mEncryptMode < 2) {
				// A new helper is built for the current mode on each call; the static field just
				// holds the latest one.
				m3DES = new WS_3DES(mEncryptMode);
				out = m3DES.encrypt(basekey, data);
				
			}else { // AES
				mAES = new WS_AES(mEncryptMode);
				out = mAES.encrypt(basekey, data);				
			}
		}
		return out;	
	}

	public static byte[] decrypt(byte[] basekey, byte[] encryptedData) {
		byte[]rawData = null;
		
		if (mEncryptMode < 0 || mEncryptMode > 7){
			Log.e(TAG, "encryption mode is not set");
			
		}else {
			// 3DES			
			if (mEncryptMode < 2) {
				m3DES = new WS_3DES(mEncryptMode);
				rawData = m3DES.decrypt(basekey, encryptedData);
				
			}else { // AES
				mAES = new WS_AES(mEncryptMode);
				rawData = mAES.decrypt(basekey, encryptedData);				
			}		
		}
		return rawData;		
	}
	
	public static byte[] MSR_1stTrackMode() {
		return new byte[]{ 0x1b, 0x4d, 0x63 };
	}
	
	public static byte[] MSR_2ndTrackMode() {
		return new byte[]{ 0x1b, 0x4d, 0x64 };
	}
	
	public static byte[] MSR_3rdTrackMode() {
		return new byte[]{ 0x1b, 0x4d, 0x67 };
	}
	
	public static byte[] MSR_doubleTrackMode() {
		return new byte[]{ 0x1b, 0x4d, 0x65 };
	}

	public static byte[] MSR_tripleTrackMode() {
		return new byte[]{ 0x1b, 0x4d, 0x66 };
	}

	public static byte[] MSR_JISMode() {
		return new byte[]{ 0x1b, 0x4d, 0x6a };
	}
	
	public static byte[] MSR_exit() {
		return new byte[]{ 0x04 };
	}

}
