package com.zenrato.printer;

/**
 * Stand-in for ZenratoBarcode of the printer SDK (outside code that the app calls but that is not
 * here). It builds the ESC/POS barcode command; only the member the app calls is here.
 */
public class ZenratoBarcode {
	private static final int CODE128 = 73;

	/**
	 * GS h height, GS w module width, GS H text position (2 below the bars, 0 none), then
	 * GS k type n data. CODE128 data starts with "{B" (code set B), counted in n.
	 */
	public static byte[] createBarcode(int type, int width, int height, boolean hri, byte[] data) {
		int prefix = type == CODE128 ? 2 : 0;
		byte[] cmd = new byte[13 + prefix + data.length];
		cmd[0] = 0x1d; cmd[1] = 0x68; cmd[2] = (byte) height;
		cmd[3] = 0x1d; cmd[4] = 0x77; cmd[5] = (byte) width;
		cmd[6] = 0x1d; cmd[7] = 0x48; cmd[8] = (byte) (hri ? 2 : 0);
		cmd[9] = 0x1d; cmd[10] = 0x6b; cmd[11] = (byte) type; cmd[12] = (byte) (prefix + data.length);
		if (prefix > 0) {
			cmd[13] = '{';
			cmd[14] = 'B';
		}
		System.arraycopy(data, 0, cmd, 13 + prefix, data.length);
		return cmd;
	}
}
