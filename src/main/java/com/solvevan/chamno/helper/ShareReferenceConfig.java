/*
 * Keeps the signed-in user's details, a warning percentage, language, colour and print options in
 * SharedPreferences behind one shared instance. The private constructor reads every key once, with
 * its default, into fields. Getters then return those cached fields without touching storage,
 * while each setter updates its field and commits that single key immediately. Fields and stored
 * values therefore stay in step as long as all writes go through this class.
 */
package com.solvevan.chamno.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.Locale;

public class ShareReferenceConfig {
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	private static ShareReferenceConfig instance = null;

	/**
	 * Synchronized lazy creation: only the first call's context opens the preferences, and
	 * contexts passed later are ignored.
	 */
	public static synchronized ShareReferenceConfig getConfigInstance(Context context) {
		if (null == instance) {
			instance = new ShareReferenceConfig(context);
		}
		return instance;
	}

	private String maDvi, maNguoiDung, tenNguoiDung, matKhau;
	/**
	 * The persisted key is each constant's string value, not the field name; for example, MAU_BG
	 * stores under MAU_NEN. Changing a value leaves earlier data under the old key, and the
	 * setting then reads back as its default.
	 */
	private String MA_DONVI = "MA_DONVI";
	private String MA_NGUOI_DUNG = "MA_NGUOI_DUNG";
	private String TEN_NGUOI_DUNG = "TEN_NGUOI_DUNG";
	private String MAT_KHAU = "MAT_KHAU";

	public void setMaDvi(String maDvi) {
		this.maDvi = maDvi;
		editor.putString(MA_DONVI, this.maDvi);
		// commit writes synchronously on the calling thread before returning; every setter below
		// follows the same put-then-commit pattern.
		editor.commit();
	}

	public String getMaDvi() {
		return maDvi;
	}

	public void setMaNguoiDung(String maNguoiDung) {
		this.maNguoiDung = maNguoiDung;
		editor.putString(MA_NGUOI_DUNG, this.maNguoiDung);
		editor.commit();
	}

	public String getMaNguoiDung() {
		return maNguoiDung;
	}

	public void setTenNguoiDung(String tenNguoiDung) {
		this.tenNguoiDung = tenNguoiDung;
		editor.putString(TEN_NGUOI_DUNG, this.tenNguoiDung);
		editor.commit();
	}

	public String getTenNguoiDung() {
		return tenNguoiDung;
	}

	public void setMatKhau(String matKhau) {
		this.matKhau = matKhau;
		editor.putString(MAT_KHAU, this.matKhau);
		editor.commit();
	}

	public String getMatKhau() {
		return matKhau;
	}

	private int languageType;
	private String LANGUAGETYPEKEY = "LANGUAGE_TYPE";

	public void setLanguageType(int languageType) {
		this.languageType = languageType;
		editor.putInt(LANGUAGETYPEKEY, this.languageType);
		editor.commit();
	}

	public int getLanguageType() {
		return languageType;
	}

	private float phanTramCanhBao1;
	private String PHAN_TRAM_CANH_BAO1 = "PHAN_TRAM_CANH_BAO1";

	public void setPhanTramCanhBao1(float phanTramCanhBao1) {
		this.phanTramCanhBao1 = phanTramCanhBao1;
		editor.putFloat(PHAN_TRAM_CANH_BAO1, this.phanTramCanhBao1);
		editor.commit();
	}

	public float getPhanTramCanhBao1() {
		return phanTramCanhBao1;
	}

    /**
     * mau hien thi
     */
	private int mauHienThi;
	private String MAU_HIEN_THI = "MAU_HIEN_THI";

	public void setMauHienThi(int mauhienthi) {
		this.mauHienThi = mauhienthi;
		editor.putInt(MAU_HIEN_THI, mauHienThi);
		editor.commit();
	}

	public int getMauHienThi() {
		return mauHienThi;
	}

    /**
     * mau background
     */
	private int mauBg;
	private String MAU_BG = "MAU_NEN";

	public void setMauBg(int mauBg) {
		this.mauBg = mauBg;
		editor.putInt(MAU_BG, mauBg);
		editor.commit();
	}

	public int getMauBg() {
		return mauBg;
	}

    /**
     * mau text
     */
	private int mauText;
	private String MAU_TEXT = "MAU_CHU";

	public void setMauText(int mauText) {
		this.mauText = mauText;
		editor.putInt(MAU_TEXT, mauText);
		editor.commit();
	}

	public int getMauText() {
		return mauText;
	}

	private boolean printEn;
	private String PRINT_EN = "PRINT_EN";

	public void setPrintEN(boolean printEN) {
		this.printEn = printEN;
		editor.putBoolean(PRINT_EN, printEn);
		editor.commit();
	}

	public boolean getPrintEN() {
		return printEn;
	}

	private boolean printLogo;
	private String PRINT_LOGO = "PRINT_LOGO";

	public void setPrintLogo(boolean printLogo) {
		this.printLogo = printLogo;
		editor.putBoolean(PRINT_LOGO, printLogo);
		editor.commit();
	}

	public boolean getPrintLogo() {
		return printLogo;
	}

	
	private ShareReferenceConfig(Context context) {
		settings = context.getSharedPreferences(GlobalVariable.PREFERENCES, Context.MODE_PRIVATE);

		maDvi = settings.getString(MA_DONVI, "");
		maNguoiDung = settings.getString(MA_NGUOI_DUNG, "");
		tenNguoiDung = settings.getString(TEN_NGUOI_DUNG, "");
		matKhau = settings.getString(MAT_KHAU, "");

		// Defaults for keys never saved: 30 for the warning percentage, 1 for mauHienThi, and
		// white background with 0xAA000000 text, matching GlobalVariable's COLOR_BACKGROUND and
		// COLOR_TEXT.
		phanTramCanhBao1 = settings.getFloat(PHAN_TRAM_CANH_BAO1, 30);

		mauHienThi = settings.getInt(MAU_HIEN_THI, 1);
		mauBg = settings.getInt(MAU_BG, Color.WHITE);
		mauText = settings.getInt(MAU_TEXT, 0xAA000000);

		// With no saved value the language follows the device locale: language code "de" gives 2
		// and anything else gives 1. Once setLanguageType stores a value, the locale is no longer
		// consulted.
		languageType = settings.getInt(LANGUAGETYPEKEY, (Locale.getDefault().getLanguage().equalsIgnoreCase("de") ? 2
				: 1));

		printEn = settings.getBoolean(PRINT_EN, false);
		printLogo = settings.getBoolean(PRINT_LOGO, false);

		settings = context.getSharedPreferences(GlobalVariable.PREFERENCES, Context.MODE_PRIVATE);
		// One editor, created after all reads, is shared by every setter; each commit flushes only
		// the change just put.
		editor = settings.edit();
	}

}
