/*
 * Static helpers shared by the screens: string checks, number and date formatting, date entry,
 * toasts and alert dialogs, barcode drawing, and device network details. The date helpers all go
 * through parseDate, which accepts only strict "dd/MM/yyyy" text, so the picker, the converters
 * and the write-off check agree on one format. Toasts are routed to the main thread, so code
 * running in background tasks may call them directly. deleteAllData clears the current collector's
 * rows through the three DAOs and needs a logged-in user in GlobalVariable.
 */
package com.solvevan.chamno.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.dao.BienBanDao;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class CommonHelper {

	private static final String DATE_FORMAT = "dd/MM/yyyy";

	/**
	 * False for null, "" (also blank) and the text "null".
	 */
	public static boolean checkValidString(String str) {
		// Trimming comes first, so " NULL " is rejected as well.
		return str != null && str.trim().length() > 0 && !str.trim().equalsIgnoreCase("null");
	}

	public static boolean checObjectNotNull(Object obj) {
		return obj != null;
	}

	/**
	 * Groups thousands with "." ("380000.0" gives "380.000"). Empty text gives "", text that is
	 * not a number comes back as it is. Never null.
	 */
	public static String devisionnumber(String number) {
		if (!checkValidString(number)) {
			return "";
		}
		try {
			// Locale.US gives fixed base symbols before the separators are swapped, so the result
			// does not depend on the device language.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
			symbols.setGroupingSeparator('.');
			symbols.setDecimalSeparator(',');
			// "#,##0.##" keeps at most two decimals and drops zero ones: 1234.567 becomes
			// "1.234,57" and 1234.5 becomes "1.234,5".
			DecimalFormat format = new DecimalFormat("#,##0.##", symbols);
			return format.format(new BigDecimal(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	public static String getTypicalNumberFromString(String number) {
		return devisionnumber(number);
	}

	public static String formatDateByDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Reads the text with the given pattern (the server's form) and returns it as
	 * "dd/MM/yyyy HH:mm:ss". Text that does not fit the pattern comes back as it is.
	 */
	public static String formatDateByString(String date, String pattern) {
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
			// The output always carries a time, midnight when the pattern has none.
			return formatDateByDate(format.parse(date), DATE_FORMAT + " HH:mm:ss");
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * "dd/MM/yyyy" to "MM/dd/yyyy". Text that is not such a date comes back as it is.
	 */
	public static String changeFormatDayAndMonth(String date) {
		Date d = parseDate(date);
		if (d == null) {
			return date;
		}
		return formatDateByDate(d, "MM/dd/yyyy");
	}

	public static String getCurrentDate() {
		return formatDateByDate(new Date(), DATE_FORMAT);
	}

	/**
	 * The write-off date must be a real date written as "dd/MM/yyyy", and not after today: a
	 * payment is not recorded for a day still to come.
	 */
	public static boolean check_Validate_Date_GNo(String date) {
		Date d = parseDate(date);
		// The parsed date is midnight at the start of its day, so today itself passes, while
		// tomorrow, whose midnight is after now, fails.
		return d != null && !d.after(new Date());
	}

	private static Date parseDate(String date) {
		// The text must be exactly ten characters, so unpadded days or months are refused, and
		// strict parsing rejects impossible days such as the 31st of February.
		if (!checkValidString(date) || date.trim().length() != DATE_FORMAT.length()) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		format.setLenient(false);
		try {
			return format.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Opens a date picker on the field's date (today if it has none) and writes the chosen date
	 * back as "dd/MM/yyyy".
	 */
	public static void datePicker(Activity activity, final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		// Text that is not a valid date leaves the calendar on today.
		Date current = parseDate(tv.getText().toString());
		if (current != null) {
			calendar.setTime(current);
		}
		DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// DatePicker months start at 0, hence month + 1; %02d pads the parts so the result
				// parses back through parseDate next time.
				tv.setText(String.format(Locale.US, "%02d/%02d/%04d", dayOfMonth, month + 1, year));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	/**
	 * Deletes the current collector's invoices, books and records. The cached login (TNVIEN) is
	 * kept so that offline login still works. isShowMessage: the user asked for it from the menu.
	 */
	public static void deleteAllData(AParent fpActivity, boolean isShowMessage) {
		// Needs a logged-in user; the deletes run on the calling thread and are keyed by the
		// collector code.
		String maTNV = GlobalVariable.CURRENT_USER.getMA_TNV();
		new Kh_HangDao(fpActivity).deleteAll(fpActivity, maTNV);
		new SoGCSDao(fpActivity).deleteAll(fpActivity, maTNV);
		new BienBanDao(fpActivity).deleteAll(fpActivity, maTNV);
		if (isShowMessage) {
			showToast(fpActivity, fpActivity.getString(R.string.sliding_xoa_du_lieu) + ": "
					+ fpActivity.getString(R.string.ok));
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A long toast. It may be called from any thread: the toast is shown on the main thread.
	 */
	public static void showToast(Context context, String message) {
		makeToast(context, message, Toast.LENGTH_LONG);
	}

	public static void showToast_short(Context context, String message) {
		makeToast(context, message, Toast.LENGTH_SHORT);
	}

	private static void makeToast(final Context context, final String message, final int duration) {
		// On the main thread the toast is shown at once; from any other thread it is posted to a
		// main-looper Handler, since a toast needs a looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, duration).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, duration).show();
				}
			});
		}
	}

	public static void showWarning(Activity activity, String message) {
		showAlert(activity, message, android.R.drawable.ic_dialog_info);
	}

	public static void showWarningNetWork(Activity activity, String message) {
		showAlert(activity, message, android.R.drawable.ic_dialog_alert);
	}

	private static void showAlert(Activity activity, String message, int icon) {
		// Not cancelable, so only the OK button, which just closes the dialog, dismisses it.
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.app_name))
				.setIcon(icon)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(activity.getString(R.string.ok), null)
				.show();
	}

	/**
	 * Row text colours of the lists. The last argument is not used.
	 */
	public static void changeColorForAdapter(Context context, TextView tv, int colorBackground, int colorText,
			int type) {
		tv.setBackgroundColor(colorBackground);
		tv.setTextColor(colorText);
	}

	public static void hideKeyBoardWithEditext(Activity activity, EditText edt) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);
	}

	/**
	 * Draws a Code 128 barcode of the text, width x height pixels, into the ImageView.
	 */
	public static void showCode128(String text, int width, int height, ImageView imageView) {
		try {
			BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, width, height);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major fill: in a 200-pixel-wide matrix, module (3, 1) lands at index 1 *
					// 200 + 3 = 203; set bits are black, the rest white.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			imageView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isNumeric(String str) {
		// ASCII digits only, at least one; "" and "-1" give false.
		return str != null && str.matches("[0-9]+");
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	public static String getVersionName(Context context) {
		try {
			// A failed package lookup gives "" rather than null.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The first IPv4 address of the device that is not a loopback address, or "".
	 */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Four address bytes means IPv4; IPv6 addresses have sixteen and are skipped.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
