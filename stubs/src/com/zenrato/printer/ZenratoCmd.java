package com.zenrato.printer;

/**
 * Stand-in for ZenratoCmd of the printer SDK (outside code that the app calls but that is not
 * here). It builds the ESC/POS command bytes of each call; only the members the app calls are here.
 * Numbers are sent as single bytes, and 16-bit values low byte first.
 */
public class ZenratoCmd {
	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;

	/** ESC @: resets the printer (clears its buffer, back to standard mode). */
	public static byte[] initPrinter() {
		return new byte[] { 0x1b, 0x40 };
	}

	/**
	 * LF: prints what is buffered and feeds one line. FF is not used: every buffer the app sends
	 * starts with ESC @, which leaves page mode, so the data is always printed in standard mode.
	 */
	public static byte[] printData() {
		return new byte[] { 0x0a };
	}

	/** ESC L: page mode. */
	public static byte[] setPageMode() {
		return new byte[] { 0x1b, 0x4c };
	}

	/** ESC W xL xH yL yH dxL dxH dyL dyH: the page-mode print area, in dots. */
	public static byte[] PM_setArea(int x, int y, int w, int h) {
		return new byte[] { 0x1b, 0x57, (byte) x, (byte) (x >> 8), (byte) y, (byte) (y >> 8),
				(byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8) };
	}

	/** ESC t table, ESC R charset, ESC M font (0 font A, 1 font B). */
	public static byte[] setCodeTable(int table, int charset, int font) {
		return new byte[] { 0x1b, 0x74, (byte) table, 0x1b, 0x52, (byte) charset, 0x1b, 0x4d, (byte) font };
	}

	/** ESC E bold, ESC - underline, GS B reverse, GS ! width and height (1 to 8 times). */
	public static byte[] setTextStyle(boolean bold, boolean underline, boolean reverse, int width, int height) {
		return new byte[] { 0x1b, 0x45, (byte) (bold ? 1 : 0), 0x1b, 0x2d, (byte) (underline ? 1 : 0),
				0x1d, 0x42, (byte) (reverse ? 1 : 0), 0x1d, 0x21, (byte) (((width - 1) & 7) << 4 | ((height - 1) & 7)) };
	}

	/** ESC a n: 0 left, 1 center, 2 right. */
	public static byte[] setTextAlign(int align) {
		return new byte[] { 0x1b, 0x61, (byte) align };
	}
}
