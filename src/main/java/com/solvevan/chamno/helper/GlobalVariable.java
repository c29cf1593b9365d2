/*
 * Gathers application-wide constants and mutable static state: web-service endpoints, numeric
 * codes for menu items, dialogs, requests and statuses, storage names, file-extension lists,
 * shared printer and user references, and the query types that ContactQuickDBInBackground compares
 * against. Most endpoints are one base address constant plus a service path, so changing the base
 * moves all of them. The non-final statics are process-wide state that any class can read or
 * overwrite. reSetAll clears the signed-in user here and in the persisted preferences.
 */
package com.solvevan.chamno.helper;

import android.graphics.Color;

import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.objects.TNVienObj;
import com.zenrato.bt.ZenratoPrinter;

import java.util.ArrayList;
import java.util.Arrays;

import vn.edu.pelvono.cce.BluetoothPrinterService;

public class GlobalVariable {

	public static final String URL_SERVER_ADDRESS = "http://203.0.113.182/";

	public static final String URL_SERVER_ADDRESS_CPM = "http://cpm.example:8087/";

	/**
	 * Like most endpoints below, this is URL_SERVER_ADDRESS_CPM followed by a method path of the
	 * same service, so they all share its host and port.
	 */
	public static final String URL_GET_CONG_TY = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_congty_dienluc";
	public static final String URL_GET_DIEN_LUC = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_dienluc";

	public static final String URL_GET_LOGIN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_dang_nhap_asp";
	public static final String URL_GET_LOGIN_AD = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_dangnhap_chamno_ad";

	/**
	 * Unlike its neighbours, this login endpoint carries its own full address, as do the web-view,
	 * guide, log and SMS URLs, so changing the base constants does not affect them.
	 */
	public static final String URL_GET_LOGIN_JSON = "http://203.0.113.70/"
			+ "chamnows/webservice1.asmx/get_dang_nhap_asp_json";
	public static final String URL_GET_BIEN_BAN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_tonno_bienban_giao_chua_quyettoan_asp";

	public static final String URL_GET_KHACH_HANG_TBAO_LAN_2 = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_thongtin_khachhang_inthongbao";

	public static final String URL_WEB_VIEW = "http://qlld.example/chamno/Hethong/Dangnhap.aspx";

	/**
	 * Ends with '?', so a query string appended directly needs no separator; the same holds for
	 * the two web-view URLs below.
	 */
	public static final String URL_WEB_VIEW_BBAN_GIAO = "https://qlld.example/chamno/Mobile/Tonno_BBgiao.aspx?";

	public static final String URL_WEB_VIEW_TNVIEN = "https://qlld.example/chamno/Mobile/Thop_TNV.aspx?";
	public static final String URL_WEB_VIEW_DONVI = "https://qlld.example/chamno/Mobile/TongHop.aspx?";

	public static final String URL_CHPLAY_EVNCPC_TTKH = "com.solvevan.thongtinkhachhang.activity";

	public static final String URL_SETTING_HUONG_DAN_SU_DUNG = "http://qlcv.example/eoffice/huongdan/HDSD_Cham_No.pdf";
	public static final String URL_SEND_USER_LOG = "http://cdm.example:8081/Services/wsNgoai.asmx/wsSavelog_Thuno";

	public static final String PASS_SMS = "SMS_PASSWORD_PLACEHOLDER";
	public static final String USER_SMS = "SMS_USER";

	public static final String URL_GET_SOGCS = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_tonno_gcs";
	public static final String URL_GET_THU_DONG_CAT_DIEN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/catdien_get_tiendongcat";
	public static final String URL_SEND_THU_TIEN_DONG_CAT_DIEN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/catdien_chamno_tiendongcat";
	public static final String URL_GET_HUY_THU_TIEN_DONG_CAT_DIEN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/catdien_danhsach_chamno_tiendongcat";
	public static final String URL_SEND_HUY_THU_TIEN_DONG_CAT_DIEN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/catdien_huychamno_tiendongcat";
	public static final String URL_GET_DS_KHANG_THAY_DOI = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_thongtin_khachhang_thaydoi";
	public static final String URL_GET_KHACH_HANG = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/get_tonno_chitiet_theo_tngan";
	public static final String URL_SEND_KHACH_HANG = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/cham_no_moi";

	public static final String URL_SEND_KHANG_LOG = "http://kd.example:8080/WS_ChamNo/ChamNoMobileService.asmx/addLogChamNo";
	public static final String URL_DEL_KHANG_LOG = "http://kd.example:8080/WS_ChamNo/ChamNoMobileService.asmx/deleteLogChamNo";
	public static final String URL_CNO_LOG = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/cham_no_moi_log";
	public static final String URL_SEND_KHANG_LOG_PASS = "LOG_PASSWORD_PLACEHOLDER";
	public static final String URL_INSERT_THONG_BAO_NO_LAN_2 = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/insert_thongbao_no";

	public static final String URL_THAY_DOI_THONG_TIN = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/thaydoi_thongtin_khachhang";

	public static final String URL_SEARCH_KHANG = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/huychamno_timkiem";
	public static final String URL_HUY_CHAM_NO = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/huychamno_update";

	public static final String URL_DOI_MK = URL_SERVER_ADDRESS_CPM
			+ "chamno_android.asmx/thaydoi_matkhau";
	public static final String URL_GuiSMS = "http://203.0.113.17:8999/sms.asmx/SendSMS1";

	public static final String SERVICE_PARAM_PASS = "SERVICE_PASSWORD_PLACEHOLDER";

	/**
	 * Numbers repeat across groups: 9 is also SLIDING_MENU_THU_TIEN_DONG_CAT and
	 * TYPE_DIALOG_COMFIRM_LAY_KH_OFFLINE. A value therefore identifies an action only together
	 * with the group it belongs to.
	 */
	public static final int INSERT_THONG_BAO_NO_LAN_2 = 9;

	/**
	 * These menu positions continue the block further down that holds 0 to 6, so the sliding-menu
	 * codes run 0 to 14 without gaps.
	 */
	public static final int SLIDING_DS_KHANG_THAYDOI = 7;
	public static final int SLIDING_DS_KHANG_TBAO_LAN2 = 8;
	public static final int SLIDING_MENU_THU_TIEN_DONG_CAT = 9;
	public static final int SLIDING_MENU_HUY_THU_TIEN_DONG_CAT = 10;
	public static final int SLIDING_MENU_XOASOLIEU = 11;
	public static final int SLIDING_MENU_DOIMK = 12;
	public static final int SLIDING_MENU_DANGXUAT = 13;
	public static final int SLIDING_MENU_TTIN_LHE = 14;

	public static final int TYPE_DIALOG_XOA_DU_LIEU = 1;
	public static final int TYPE_DIALOG_DANG_XUAT = 2;
	public static final int TYPE_DIALOG_BIEN_BAN = 3;
	public static final int TYPE_DIALOG_SOGCS = 4;
	public static final int TYPE_DIALOG_COMFIRM_HUY_GACH_NO = 5;
	public static final int TYPE_DIALOG_LAY_DU_LIEU = 6;
	public static final int TYPE_DIALOG_COMFIRM_LAY_DU_LIEU = 7;
	public static final int TYPE_DIALOG_COMFIRM_GACH_NO = 8;
	public static final int TYPE_DIALOG_COMFIRM_LAY_KH_OFFLINE = 9;
	public static final int TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON = 10;
	public static final int TYPE_DIALOG_SEARCH_DS_KHANG_THAYDOI = 11;
	public static final int TYPE_DIALOG_THU_TIEN_DONG_CAT_DIEN = 12;
	public static final int TYPE_DIALOG_HUY_THU_TIEN_DONG_CAT_DIEN = 13;

	public static final String FOLDER = "CHAM_NO";
	public static final String DB_NAME = "chamno.sqlite";

	public static final int TYPE_HOA_DON_TON = 1;
	public static final int TYPE_HOA_DON_HUY = 2;

	public static final int TYPE_IN_HOA_DON = 1;
	public static final int TYPE_IN_THONG_BAO = 2;

	public static final int TYPE_DS_CONG_TY = 1;
	public static final int TYPE_DS_DIEN_LUC = 2;
	/**
	 * Standard form-encoded content type: the request body is name=value pairs joined by '&', with
	 * reserved characters percent-encoded.
	 */
	public static final String CONTENTYPE = "application/x-www-form-urlencoded";

	public static final int ACTIVITY_HUY_GACH_NO_RESULT = 998;
	public static final int ACTIVITY_TIM_KIEM_HDON_RESULT = 997;

	public static final int SLIDING_MENU_LAYSOLIEU = 0;
	public static final int SLIDING_MENU_TH_SOLIEU_BBG = 1;
	public static final int SLIDING_MENU_TH_SOLIEU_TNV = 2;
	public static final int SLIDING_MENU_TH_SOLIEU_DVI = 3;
	public static final int SLIDING_MENU_HUY_GACH_NO = 4;
	public static final int SLIDING_MENU_DAYSOLIEU = 5;
	public static final int SLIDING_MENU_TIM_KIEM_HDON = 6;
	/**
	 * Together with INSERT_THONG_BAO_NO_LAN_2 (9), these request codes cover 1 to 13 once each, so
	 * a new request code needs a number outside that range.
	 */
	public static final int THAY_DOI_THONG_TIN = 6;
	public static final int HUY_CHAM_NO = 5;
	public static final int SEND_THU_TIEN_DONG_CAT = 11;
	public static final int SEND_HUY_THU_TIEN_DONG_CAT = 13;

	public static final int SEND_KHACH_HANG = 4;
	public static final int GET_KHACH_HANG = 3;
	public static final int GET_HUY_THU_TIEN_DONG_CAT = 12;
	public static final int GET_THU_TIEN_DONG_CAT = 10;
	public static final int GET_SOGCS = 2;
	public static final int GET_BIENBAN = 1;
	public static final int GET_DS_THAY_DOI = 7;
	public static final int GET_DS_KHANG_TBAO_LAN2 = 8;

	public static final int ACTIVITY_HOADON_DETAIL_RESULT = 999;
	/**
	 * LOI_GACH_NO_SERVER (101) lies outside the 0 and 1 pair shared by the server and client
	 * statuses, so a test for exactly 0 or 1 treats it as neither.
	 */
	public static final int LOI_GACH_NO_SERVER = 101;
	public static final int CHUA_GACH_NO_SERVER = 0;
	public static final int DA_GACH_NO_SERVER = 1;

	public static final int CHUA_GACH_NO_CLIENT = 0;
	public static final int DA_GACH_NO_CLIENT = 1;

	public static String BUNDLE_HOADON = "HOADON";
	public static String BUNDLE_SOGCS = "SOGCS";
	public static String BUNDLE_STATUS_GACH_NO = "STATUS_GN";

	public static String BDL_URL_WEB_VIEW = "BDL_URL_WEB_VIEW";
	public static int TYPE_WEB_VIEW_BBGIAO = 1;
	public static int TYPE_WEB_VIEW_TNV = 2;
	public static int TYPE_WEB_VIEW_DVI = 3;

	public static String BDL_URL_WEB_VIEW_DETAIL = "BDL_URL_WEB_VIEW_DETAIL";

	/**
	 * File name of the SharedPreferences store that ShareReferenceConfig opens in private mode.
	 * Renaming it opens a new empty store, and previously saved values are no longer read.
	 */
	public static String PREFERENCES = "CHAM_NO";
	public static boolean LOG = true;

	public static int POSITION = 0;

	/**
	 * COLOR_BAR and the background and text colours below are ARGB ints. The text colour
	 * 0xAA000000 is black with alpha 170 of 255, so it is partly transparent. ShareReferenceConfig
	 * uses the same white and 0xAA000000 as defaults for its saved colours.
	 */
	public static int COLOR_BAR = Color.BLUE;
	public static boolean IS_ANIMATION = false;
	public static boolean CONNECT_BLUETOOTH = false;

	/**
	 * Static printer service references, null until assigned and shared by the whole process, so
	 * any reader must allow for null.
	 */
	public static ZenratoPrinter zenrato;
	public static BluetoothPrintService mPrintService = null;
	public static BluetoothPrinterService mPrintServiceGiaLai = null;
	/**
	 * user dang dang nhap
	 */
	public static TNVienObj CURRENT_USER;

	/**
	 * Starts with a slash followed by FOLDER's text, so appending it to a storage root gives a
	 * subfolder of that folder.
	 */
	public static String FODER_SAVE_IMAGE = "/CHAM_NO/ANH-HOSO";

	/**
	 * mau background
	 */
	public static int COLOR_BACKGROUND = Color.WHITE;

	/**
	 * mau text
	 */
	public static int COLOR_TEXT = 0xAA000000;
	public static boolean IS_SEND_USER_LOG = false;
	// ///////////////Loai file ho tro//////////////////
	/**
	 * image
	 */
	public static final ArrayList<String> mArrTypeImg = new ArrayList<>(Arrays.asList(".jpg", ".png", ".jpeg", ".gif", ".bmp",
			".ico"));
	/**
	 * file
	 */
	public static final ArrayList<String> mArrTypeFile = new ArrayList<>(Arrays.asList(".doc", ".docx", ".xls", ".xlsx", ".pdf", ".ppt",
			".pptx", ".txt", ".xml"));
	/**
	 * download
	 */
	public static final ArrayList<String> mArrTypeDownload = new ArrayList<>(Arrays.asList(".zip", ".rar"));
	/**
	 * type query contact quick db
	 */
	public static int CONTACT_QUICK_ADD = 1;
	/**
	 * ContactQuickDBInBackground compares a ParentObject's query type against CONTACT_QUICK_ADD,
	 * this and CONTACT_QUICK_UPDATE. Only the update value (3) leads to a database write there,
	 * and a type of 0 makes it skip the object. These fields are non-final, so reassigning one
	 * changes what that comparison matches.
	 */
	public static int CONTACT_QUICK_DELETE = 2;
	public static int CONTACT_QUICK_UPDATE = 3;

	public static int MAYIN = 0;
	public static int GUISMS = 1;
	public static int GUIEMAIL = 2;

	/**
	 * Clears CURRENT_USER and stores empty strings for the user code and password through
	 * ShareReferenceConfig, whose setters commit at once, so the cleared values persist across
	 * restarts. Other saved values, such as the unit code and user name, are left as they were.
	 */
	public static void reSetAll(AParent fpActivity) {
		CURRENT_USER = null;
		ShareReferenceConfig.getConfigInstance(fpActivity).setMaNguoiDung("");
		ShareReferenceConfig.getConfigInstance(fpActivity).setMatKhau("");
	}

}
