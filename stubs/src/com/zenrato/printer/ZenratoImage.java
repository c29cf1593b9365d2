package com.zenrato.printer;

import android.graphics.Bitmap;

/**
 * Stand-in for ZenratoImage of the printer SDK (outside code that the app calls but that is not
 * here). It turns a Bitmap into an ESC/POS raster image; only the member the app calls is here.
 */
public class ZenratoImage {

	/**
	 * GS v 0 0 xL xH yL yH, then the rows, 8 dots a byte, the leftmost dot in the high bit. x and y
	 * are blank dots left of and above the image. A pixel prints black when it is opaque (alpha of
	 * 128 or more) and dark (luminance below 128). The Bitmap is read at once, so the caller may
	 * recycle it after the call.
	 */
	public static byte[] drawBitmap(int x, int y, Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int[] pixels = new int[w * h];
		bmp.getPixels(pixels, 0, w, 0, 0, w, h);
		int rowBytes = (x + w + 7) / 8;
		int rows = y + h;
		byte[] cmd = new byte[8 + rowBytes * rows];
		cmd[0] = 0x1d; cmd[1] = 0x76; cmd[2] = 0x30; cmd[3] = 0;
		cmd[4] = (byte) rowBytes; cmd[5] = (byte) (rowBytes >> 8);
		cmd[6] = (byte) rows; cmd[7] = (byte) (rows >> 8);
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = pixels[j * w + i];
				int lum = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
				if ((c >>> 24) >= 128 && lum < 128) {
					int dx = x + i;
					cmd[8 + (y + j) * rowBytes + dx / 8] |= 0x80 >> (dx % 8);
				}
			}
		}
		return cmd;
	}
}
