/*
 * Renders text into 1-bit raster images with Android Paint and Canvas and sends them, or sends
 * text directly, to a BluetoothPrinterService. Every print method follows the same path. It builds
 * a Paint from size, bold, skew, font type and alignment, and draws on a white ARGB bitmap. It
 * then treats any pixel that is not pure white as black and packs eight pixels per byte behind the
 * 8-byte ESC/POS raster header GS v 0. printVNText instead writes a style byte, then windows-1258
 * text runs, switching modes through setMode when a character is found in charMap. setMode and
 * resetPrinter share the static currentMode, so mode state is global to every caller and every
 * instance.
 */
package vn.edu.pelvono.cce;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

public class BabyPrinter {
	private static final int DEFAULT_SPACING = 20;
	private float lineSpacing = 0;

	private int width;
	private Context context;
	private byte[] buffer;
	private Bitmap bitmap;
	private Canvas canvas;
	private Paint paint;
	/**
	 * Pixel cap for a raster row: 400 columns give at most 50 bytes per row, and any bitmap wider
	 * than this is cropped on the right.
	 */
	private static final int MAX_WIDTH = 400;
	private static final int WHITE = Color.WHITE;
	private static final int BLACK = Color.BLACK;

	/**
	 * Static, so one value is shared by all instances and threads; it starts at 0 and setMode
	 * compares against it to skip repeated switches.
	 */
	private static int currentMode = 0;
	private static final byte[][] modeCommands = {};

	// character -> { code page mode, character code }
	private static final Hashtable<String, ArrayList<Byte>> charMap = new Hashtable<>();

	static {
		// Each value list holds a mode byte (0, 1 or 2) at index 0 and a code at index 1;
		// printVNText reads only index 0, and entries whose mode is 0 trigger no mode switch.
		charMap.put("", new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x20)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x21)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x22)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x23)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x24)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x25)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x26)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x27)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x28)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x29)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x2f)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x30)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x31)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x32)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x33)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x34)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x35)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x36)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x37)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x38)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x39)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x3f)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x40)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x41)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x42)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x43)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x44)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x45)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x46)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x47)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x48)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x49)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x4f)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x50)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x51)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x52)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x53)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x54)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x55)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x56)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x57)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x58)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x59)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x5f)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x60)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x61)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x62)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x63)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x64)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x65)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x66)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x67)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x68)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x69)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x6f)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x70)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x71)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x72)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x73)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x74)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x00, (byte) 0x75)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x76)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x77)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x78)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x79)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x7a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x7b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x7c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x7d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x01, (byte) 0x7e)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x76)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x77)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x78)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x79)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x7a)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x7b)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x7c)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x7d)));
		charMap.put("",  new ArrayList<>(Arrays.asList((byte) 0x02, (byte) 0x7e)));
	}

	/**
	 * Returns the constant DEFAULT_SPACING; the lineSpacing field plays no part.
	 */
	private int getLineSpacing() {
	    return DEFAULT_SPACING;
	}

	// drawText's x for the paint's alignment: the bitmap's left edge, its centre or its right edge.
	private static float alignedX(Paint paint, Bitmap image) {
		// Matches drawText's anchor to the alignment. For a bitmap 105 px wide, CENTER gives x
		// 52.5, RIGHT gives x 105, and LEFT or any other alignment gives x 0.
		return paint.getTextAlign() == Paint.Align.CENTER ? image.getWidth() / 2f
				: (paint.getTextAlign() == Paint.Align.RIGHT ? image.getWidth() : 0);
	}


	private static void sendBlank(BluetoothPrinterService out) {

		out.write(new byte[] {});
	}

	/**
	 * Modes outside 0 to 2 fall into default and return before writing anything, and currentMode
	 * stays unchanged.
	 */
	private static void setMode(BluetoothPrinterService out, int mode) {
		byte[] modeCommand;
		switch (mode) {

			case 0:
				modeCommand = new byte[] {};
				break;
			case 1:
				modeCommand = new byte[] {};
				break;
			case 2:
				modeCommand = new byte[] {};
				break;
			default:
				return;
		}

		// Mode 0 is written every time it is asked for, while modes 1 and 2 are written only when
		// they differ from currentMode. For example, right after resetPrinter currentMode is 1, so
		// setMode(out, 1) writes nothing and setMode(out, 2) writes and stores 2.
		if (mode == 0 || mode != currentMode) {
			out.write(modeCommand);
			out.write(modeCommands[mode]);
			currentMode = mode;
		}
	}

	/**
	 * Prints every piece that input.split yields as its own raster image, one write per piece.
	 * Text is always drawn at x 0, so no alignment is applied here.
	 */
	private static void printCharLines(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int type) {


		// An empty input is replaced by a fixed default text, so the measured width and the bitmap
		// are not zero-sized.
		if(input.length() <= 0)
			input = "Baby Printer xin chào!";
		String[] lines =input.split("");

		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		// STROKE draws glyph outlines rather than filled shapes, so glyphs print as outlines
		// thickened only by antialiasing.
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		// Type 0 selects monospace and any other value sans serif; the bold and skew flags then
		// pick NORMAL, BOLD, ITALIC or BOLD_ITALIC on that family.
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}
		float spaceTextSize = 15;

		Paint spacePaint = new Paint();
		spacePaint.setTextSize(spaceTextSize);
		float baseline = -paint.ascent(); // ascent() is negative

		float spacebaseline = -spacePaint.ascent();

			for(int j = 0;j< lines.length; j++){
			// The width is the smaller of 360 and the measured text plus 5 px, truncated. A piece
			// measuring 100.4 px gets 105, and one measuring 400 px is held to 360.
			int imageWidth = 360;
			if(imageWidth > (int) (paint.measureText(lines[j]) + 5.0f)) {
				imageWidth = (int) (paint.measureText(lines[j]) + 5.0f);
			}

			// The height is ascent plus descent plus 0.5, truncated, which rounds to the nearest
			// pixel: 22.3 + 5.9 + 0.5 = 28.7 gives 28.
			Bitmap image = Bitmap.createBitmap(imageWidth , (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			canvas.drawColor(Color.WHITE);
			// The baseline is set half a pixel lower, to match the 0.5 added to the bitmap height.
			canvas.drawText(lines[j], 0, 0.5f + baseline, paint);

			int height = image.getHeight();
			int rasterWidth=0;
			if(MAX_WIDTH< image.getWidth()) {
				rasterWidth = MAX_WIDTH;
			}else{
			rasterWidth = image.getWidth();
			}

			// Integer division drops up to 7 right-hand columns: a 105 px wide bitmap gives 13
			// bytes, so only columns 0 to 103 are sent.
			int bytes = rasterWidth / 8;

			// Holds 8 header bytes followed by one byte per 8 pixels of every row.
			byte[] IMAGE = new byte[bytes * height + 8];

			// GS v 0 header: m is 0, then xL and xH give bytes per row, and yL and yH give the row
			// count low byte first. xH is fixed at 0, which holds because bytes never exceeds 50.
			// A height of 300 gives yL 44 and yH 1.
			IMAGE[0] = 0x1D;
			IMAGE[1] = 0x76;
			IMAGE[2] = 0x30;
			IMAGE[3] = 0x00;
			IMAGE[4] = (byte) (bytes);
			IMAGE[5] = 0x00;
			IMAGE[6] = (byte) (height % 256);
			IMAGE[7] = (byte) (height / 256);

			// The index is pre-incremented, so the first data byte lands at position 8; rows are
			// stored top to bottom and bytes left to right.
			int imageInd = 7;

			for (int i = 0; i < height; i++) {
				for (int k = 0; k < bytes; k++) {
					// Only exactly opaque white counts as blank, so antialiased grey edges print
					// black. The leftmost of the eight pixels goes into bit 7.
					int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
					int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
					int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
					int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
					int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
					int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
					int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
					int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
					imageInd++;
					IMAGE[imageInd] = (byte) ((b0 << 7) + (b1 << 6) + (b2 << 5)
							+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
				}
			}
			out.write(IMAGE);
		}
	}



	/**
	 * Prints the whole input as a single raster image whose width is the measured text rounded,
	 * with alignment taken from align.
	 */
	private static void printAlignedLine(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int align, int type) {


		if(input.length() <= 0)
			input = "Baby Printer xin chào!";

		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}

		// Align 0, 1 and 2 select LEFT, CENTER and RIGHT; any other value keeps Paint's default of
		// LEFT.
		if(align == 0){

			paint.setTextAlign(Paint.Align.LEFT);

		}else if(align==1){

			paint.setTextAlign(Paint.Align.CENTER);

		}else if(align==2){

			paint.setTextAlign(Paint.Align.RIGHT);
		}

		float baseline = -paint.ascent(); // ascent() is negative

		// The width is the measured text plus 0.5, truncated, so 120.6 becomes 121. A line
		// measuring under 8 px gives 0 bytes per row and sends only the header.
		Bitmap image = Bitmap.createBitmap((int) (paint.measureText(input) + 0.5f), (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		// Unlike printCharLines, the baseline is not shifted by 0.5 here.
		canvas.drawText(input, alignedX(paint, image), baseline, paint);

		int height = image.getHeight();
		int rasterWidth=0;
		// Text wider than 400 px is cut off by this clamp.
		if(MAX_WIDTH< image.getWidth()) {
			rasterWidth = MAX_WIDTH;
		}else{
			rasterWidth = image.getWidth();
		}

		int bytes = rasterWidth / 8;

		byte[] IMAGE = new byte[bytes * height + 8];

		IMAGE[0] = 0x1D;
		IMAGE[1] = 0x76;
		IMAGE[2] = 0x30;
		IMAGE[3] = 0x00;
		IMAGE[4] = (byte) (bytes);
		IMAGE[5] = 0x00;
		IMAGE[6] = (byte) (height % 256);
		IMAGE[7] = (byte) (height / 256);

		int imageInd = 7;

		for (int i = 0; i < height; i++) {
			for (int k = 0; k < bytes; k++) {
				int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
				int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
				int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
				int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
				int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
				int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
				int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
				int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
				imageInd++;
				IMAGE[imageInd] = (byte) ((b0 << 7) + (b1 << 6) + (b2 << 5)
						+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
			}
		}
		out.write(IMAGE);
	}

	/**
	 * Draws every piece from input.split into one tall bitmap and sends it as a single raster
	 * image. Pieces are separated by a small space line drawn with a 15 px paint.
	 */
	private static void printStackedLines(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int align, int type) {


		if(input.length() <= 0)
			input = "Baby Printer xin chào!";
		String[] lines =input.split("");
		// The longest piece is chosen by character count, not by measured width; on a tie the
		// earlier piece is kept.
		String maxline = lines[0];
		for(int i = 0; i < lines.length; i++) {
			if(maxline.length() < lines[i].length()) {
				maxline = lines[i];
			}
		}

		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}

		if(align == 0){

			paint.setTextAlign(Paint.Align.LEFT);

		}else if(align==1){

			paint.setTextAlign(Paint.Align.CENTER);

		}else if(align==2){

			paint.setTextAlign(Paint.Align.RIGHT);
		}

		float spaceTextSize = 15;

		Paint spacePaint = new Paint();
		spacePaint.setTextSize(spaceTextSize);
		float baseline = -paint.ascent(); // ascent() is negative

		float spacebaseline = -spacePaint.ascent();

		int imageWidth = 360;
		// As in printCharLines, the width is the smaller of 360 and the longest piece's width plus
		// 5.
		if(imageWidth > (int) (paint.measureText(maxline) + 5.0f)) {
			imageWidth = (int) (paint.measureText(maxline) + 5.0f);
		}

		// Allows one text line and one space line per piece. With 3 pieces, a text line of 28 px
		// and a space line of 18 px, the height is 3 × 28 + 3 × 18 = 138.
		Bitmap image = Bitmap.createBitmap(imageWidth , (int) ((paint.descent() + baseline) * lines.length + (spacePaint.descent() + spacebaseline) * lines.length), Bitmap.Config.ARGB_8888);


		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		// Worked trace with a baseline of 20 and a spacebaseline of 14: the first piece sits at y
		// 20.5. After it, y moves to 35, where the space is drawn, then to 55.5 for the second
		// piece.
		float startPos = baseline + 0.5f;
		for(int i = 0;i< lines.length; i++){

			canvas.drawText(lines[i], alignedX(paint, image), startPos, paint);
			startPos = startPos + 0.5f + spacebaseline;

			// The space line is drawn only between pieces, so the last piece gets none. Rows
			// reserved for its space stay white.
			if(i != lines.length -1){
				canvas.drawText(" ", 0, startPos, spacePaint);
				startPos = startPos + 0.5f + baseline;
			}

		}

		int height = image.getHeight();

		int rasterWidth=0;
		if(MAX_WIDTH< image.getWidth()) {
			rasterWidth = MAX_WIDTH;
		}else{
			rasterWidth = image.getWidth();
		}

		int bytes = rasterWidth / 8;

		byte[] IMAGE = new byte[bytes * height + 8];

		IMAGE[0] = 0x1D;
		IMAGE[1] = 0x76;
		IMAGE[2] = 0x30;
		IMAGE[3] = 0x00;
		IMAGE[4] = (byte) (bytes);
		IMAGE[5] = 0x00;
		IMAGE[6] = (byte) (height % 256);
		IMAGE[7] = (byte) (height / 256);

		int imageInd = 7;

		for (int i = 0; i < height; i++) {
			for (int k = 0; k < bytes; k++) {
				int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
				int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
				int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
				int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
				int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
				int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
				int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
				int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
				imageInd++;
				// The terms are added in a different order than in the other methods, but the byte
				// is the same: the leftmost pixel goes to bit 7.
				IMAGE[imageInd] = (byte) ((b1 << 6) + (b0 << 7) + (b2 << 5)
						+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
			}
		}
		out.write(IMAGE);
	}

	/**
	 * Writes a single newline encoded with the platform default charset, which is byte 0x0A in
	 * ASCII-compatible charsets.
	 */
	public static void lineFeeds(BluetoothPrinterService out) {
		
		out.write("\n".getBytes());
	}

		/**
		 * Sends printText as text rather than as an image. vnType sets a style byte that is
		 * written before the text and cleared after it. Characters not found in charMap pass
		 * through in windows-1258 runs, and found ones break the run and may switch mode.
		 */
		public static void printVNText(BluetoothPrinterService out, String printText, String vnType) {


		int charStartIndex = 0;

		byte[] styleCommand = new byte[] {};

		// Four flags add 0x08, 0x80, 0x10 and 0x20 into one style byte. The byte casts wrap in
		// two's complement, but the final low 8 bits equal the sum of the flags. For example, 0x08
		// plus 0x80 is 136, stored as -120, and written as 0x88.
		int charStyle = 0b00000000;
		if(vnType.contains("") || vnType.contains(""))
			charStyle = (byte)(charStyle + 0b00001000);

		if(vnType.contains("") || vnType.contains(""))
			charStyle = (byte)(charStyle + 0b10000000);

		if(vnType.contains("") || vnType.contains(""))
			charStyle = (byte)(charStyle + 0x10);

		if(vnType.contains("") || vnType.contains(""))
			charStyle = (byte)(charStyle + 0b00100000);

		// The style goes into position 2 of styleCommand; the same array is reused to send 0 after
		// the text.
		styleCommand[2] = (byte) charStyle;
		out.write(styleCommand);

		// Scans one UTF-16 unit at a time. Characters not in charMap are collected as a run from
		// charStartIndex, and a character that is found flushes the run first, so output keeps the
		// input order.
		for (int i = 0; i < printText.length(); i++) {
			ArrayList<Byte> command = charMap.get(printText.substring(i, i+1));
			if (command == null)
				continue;
			// The pending run is written in windows-1258. If encoding throws, the exception is
			// swallowed and that run is dropped with no output.
			if (charStartIndex < i) {
				try {
					out.write(printText.substring(charStartIndex, i).getBytes("windows-1258"));
				} catch (Exception e) {
				}
			}
			// Only modes 1 and 2 cause a switch. A mode-0 entry leaves the printer in whatever
			// mode the last switch set.
			if (command.get(0) > 0 )
				setMode(out, command.get(0));
			out.write(new byte[] {});
			// Moves the run start past the found character, so it is not encoded again in the next
			// run.
			charStartIndex = i+1;
		}
		// Flushes the text left after the last found character, with the same silent drop on an
		// encoding failure.
		if (charStartIndex < printText.length()) {
			try {
				out.write(printText.substring(charStartIndex, printText.length()).getBytes("windows-1258"));
			} catch (Exception e) {
			}
		}
		styleCommand[2] = 0;
		out.write(styleCommand);
	}

	/**
	 * setMode(0) always writes and sets currentMode to 0, so the following setMode(1) also writes,
	 * leaving currentMode at 1.
	 */
	public static void resetPrinter(BluetoothPrinterService out) {

		setMode(out, 0);
		setMode(out, 1);
		out.write(new byte[] {});
	
	}
	
	public void lineFeed(BluetoothPrinterService out) {
	
		out.write(new byte[] {});
	}




	/**
	 * Instance twin of printStackedLines, with the same width, height, spacing and packing rules:
	 * one bitmap for all pieces, sent as a single raster image.
	 */
	public void printMultiLineall(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int align, int type) {



		if(input.length() <= 0)
			input = "Baby Printer xin chào!";
		String[] lines =input.split("");
		String maxline = lines[0];
		for(int i = 0; i < lines.length; i++) {
			if(maxline.length() < lines[i].length()) {
				maxline = lines[i];
			}
		}

		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}

		if(align == 0){

			paint.setTextAlign(Paint.Align.LEFT);

		}else if(align==1){

			paint.setTextAlign(Paint.Align.CENTER);

		}else if(align==2){

			paint.setTextAlign(Paint.Align.RIGHT);
		}

		float spaceTextSize = 15;

		Paint spacePaint = new Paint();
		spacePaint.setTextSize(spaceTextSize);
		float baseline = -paint.ascent(); // ascent() is negative

		// These metrics come from the fixed 15 px space paint and size the gap between pieces,
		// whatever the main text size.
		float spacebaseline = -spacePaint.ascent();

		int imageWidth = 360;
		if(imageWidth > (int) (paint.measureText(maxline) + 5.0f)) {
			imageWidth = (int) (paint.measureText(maxline) + 5.0f);
		}

		Bitmap image = Bitmap.createBitmap(imageWidth , (int) ((paint.descent() + baseline) * lines.length + (spacePaint.descent() + spacebaseline) * lines.length), Bitmap.Config.ARGB_8888);


		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		// Baselines advance by 0.5 + spacebaseline, and between pieces by a further 0.5 +
		// baseline, as traced in printStackedLines.
		float startPos = baseline + 0.5f;
		for(int i = 0;i< lines.length; i++){

			canvas.drawText(lines[i], alignedX(paint, image), startPos, paint);
			startPos = startPos + 0.5f + spacebaseline;

            if(i != lines.length -1){
				canvas.drawText(" ", 0, startPos, spacePaint);
				startPos = startPos + 0.5f + baseline;
			}

		}

		int height = image.getHeight();

		int rasterWidth=0;
		if(MAX_WIDTH< image.getWidth()) {
			rasterWidth = MAX_WIDTH;
		}else{
			rasterWidth = image.getWidth();
		}

		int bytes = rasterWidth / 8;

		byte[] IMAGE = new byte[bytes * height + 8];

		IMAGE[0] = 0x1D;
		IMAGE[1] = 0x76;
		IMAGE[2] = 0x30;
		IMAGE[3] = 0x00;
		IMAGE[4] = (byte) (bytes);
		IMAGE[5] = 0x00;
		IMAGE[6] = (byte) (height % 256);
		IMAGE[7] = (byte) (height / 256);

		int imageInd = 7;

		for (int i = 0; i < height; i++) {
			for (int k = 0; k < bytes; k++) {
				int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
				int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
				int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
				int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
				int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
				int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
				int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
				int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
				imageInd++;
				IMAGE[imageInd] = (byte) ((b1 << 6) + (b0 << 7) + (b2 << 5)
						+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
			}
		}
		out.write(IMAGE);
	}





	/**
	 * Instance twin of printCharLines: every piece becomes its own raster image, drawn at x 0,
	 * with the width capped at 360 px.
	 */
	public void printMultiLineone(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int align, int type) {


		if(input.length() <= 0)
			input = "Baby Printer xin chào!";
		String[] lines =input.split("");


		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}
		float spaceTextSize = 15;

		Paint spacePaint = new Paint();
		spacePaint.setTextSize(spaceTextSize);
		float baseline = -paint.ascent(); // ascent() is negative

		float spacebaseline = -spacePaint.ascent();

		for(int j = 0;j< lines.length; j++){
			int imageWidth = 360;
			if(imageWidth > (int) (paint.measureText(lines[j]) + 5.0f)) {
				imageWidth = (int) (paint.measureText(lines[j]) + 5.0f);
			}

			// The height holds one text line only, rounded the same way as in printCharLines.
			Bitmap image = Bitmap.createBitmap(imageWidth , (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);

			canvas.drawColor(Color.WHITE);
			canvas.drawText(lines[j], 0, 0.5f + baseline, paint);

			int height = image.getHeight();
			int rasterWidth=0;
			if(MAX_WIDTH< image.getWidth()) {
				rasterWidth = MAX_WIDTH;
			}else{
				rasterWidth = image.getWidth();
			}

			int bytes = rasterWidth / 8;

			byte[] IMAGE = new byte[bytes * height + 8];

			IMAGE[0] = 0x1D;
			IMAGE[1] = 0x76;
			IMAGE[2] = 0x30;
			IMAGE[3] = 0x00;
			IMAGE[4] = (byte) (bytes);
			IMAGE[5] = 0x00;
			IMAGE[6] = (byte) (height % 256);
			IMAGE[7] = (byte) (height / 256);

			int imageInd = 7;

			for (int i = 0; i < height; i++) {
				for (int k = 0; k < bytes; k++) {
					int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
					int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
					int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
					int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
					int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
					int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
					int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
					int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
					imageInd++;
					IMAGE[imageInd] = (byte) ((b0 << 7) + (b1 << 6) + (b2 << 5)
							+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
				}
			}
			out.write(IMAGE);
		}
	}

	/**
	 * Instance twin of printAlignedLine: the whole input becomes one image whose width is its
	 * measured width rounded, cropped to 400 px when wider.
	 */
	public void printTextLine(BluetoothPrinterService out, String input, float size, boolean bold, boolean skew, int align, int type) {


		if(input.length() <= 0)
			input = "Baby Printer xin chào!";

		Paint paint = new Paint();
		paint.setTextSize(size);
		paint.setTextScaleX(1.f);
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStyle(Style.STROKE);

		Typeface fontTypeNow;
		if(type == 0){

			fontTypeNow = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);

		}else{

			fontTypeNow = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		}

		if(bold){
			if(skew){

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD_ITALIC));

			}else{

				paint.setTypeface(Typeface.create(fontTypeNow, Typeface.BOLD));
			}
		}else if(skew){

			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.ITALIC));

		}else{
			paint.setTypeface(Typeface.create(fontTypeNow, Typeface.NORMAL));
		}

		if(align == 0){

			paint.setTextAlign(Paint.Align.LEFT);

		}else if(align==1){

			paint.setTextAlign(Paint.Align.CENTER);

		}else if(align==2){

			paint.setTextAlign(Paint.Align.RIGHT);
		}

		float baseline = -paint.ascent(); // ascent() is negative

		Bitmap image = Bitmap.createBitmap((int) (paint.measureText(input) + 0.5f), (int) (baseline + paint.descent() + 0.5f), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		// The x anchor comes from alignedX, so CENTER and RIGHT anchor at the middle or right edge
		// of a bitmap exactly as wide as the text.
		canvas.drawText(input, alignedX(paint, image), baseline, paint);

		int height = image.getHeight();
		int rasterWidth=0;
		if(MAX_WIDTH< image.getWidth()) {
			rasterWidth = MAX_WIDTH;
		}else{
			rasterWidth = image.getWidth();
		}

		int bytes = rasterWidth / 8;

		byte[] IMAGE = new byte[bytes * height + 8];

		IMAGE[0] = 0x1D;
		IMAGE[1] = 0x76;
		IMAGE[2] = 0x30;
		IMAGE[3] = 0x00;
		IMAGE[4] = (byte) (bytes);
		IMAGE[5] = 0x00;
		IMAGE[6] = (byte) (height % 256);
		IMAGE[7] = (byte) (height / 256);

		int imageInd = 7;

		for (int i = 0; i < height; i++) {
			for (int k = 0; k < bytes; k++) {
				int b0 = image.getPixel(k << 3, i) == WHITE ? 0 : 1;
				int b1 = image.getPixel((k << 3) + 1, i) == WHITE ? 0 : 1;
				int b2 = image.getPixel((k << 3) + 2, i) == WHITE ? 0 : 1;
				int b3 = image.getPixel((k << 3) + 3, i) == WHITE ? 0 : 1;
				int b4 = image.getPixel((k << 3) + 4, i) == WHITE ? 0 : 1;
				int b5 = image.getPixel((k << 3) + 5, i) == WHITE ? 0 : 1;
				int b6 = image.getPixel((k << 3) + 6, i) == WHITE ? 0 : 1;
				int b7 = image.getPixel((k << 3) + 7, i) == WHITE ? 0 : 1;
				imageInd++;
				IMAGE[imageInd] = (byte) ((b0 << 7) + (b1 << 6) + (b2 << 5)
						+ (b3 << 4) + (b4 << 3) + (b5 << 2) + (b6 << 1) + b7);
			}
		}
		out.write(IMAGE);
	}
}
