/*
 * Runs the collector app's web-service calls for debt recording, customer lookups, debt notices
 * and cut-off fee collection, one background task at a time, and hands results to an
 * ITF_LoadWSData listener on the UI thread. Each public starter stores its inputs in fields,
 * clears the matching result list and cancels any running task before starting a new
 * AsyntaskGetData. doInBackground picks its work from the typeRequest fixed in the constructor,
 * not from which starter was called. It fills shared fields (lists, counters, success flags,
 * response text) that onPostExecute then passes to the listener callback for that same
 * typeRequest.
 */
package com.solvevan.chamno.helper;

import android.os.AsyncTask;
import android.util.Log;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.solvevan.chamno.webservice.objects.CancelKhangResponse;
import com.solvevan.chamno.webservice.objects.GetKHangCatDienResponse;
import com.solvevan.chamno.webservice.objects.GetKHangResponse;
import com.solvevan.chamno.webservice.objects.GetKHangThayDoiResponse;
import com.solvevan.chamno.webservice.objects.GetSoGCSResponse;
import com.solvevan.chamno.webservice.objects.SendKhangLogResponse;
import com.solvevan.chamno.webservice.objects.SendKhangResponse;

import java.util.ArrayList;

public class CommonSetData {
	private AParent mAmainActivity;
	/**
	 * Chosen once per instance and used by both doInBackground and onPostExecute to select the
	 * request and callback, so a caller needs one instance per request type and should call the
	 * starter that matches it.
	 */
	private int typeRequest = 0;
	/**
	 * Holds the only running task; every starter cancels it first, and a cancelled AsyncTask
	 * delivers onCancelled instead of onPostExecute, so the earlier request's listener callback is
	 * skipped.
	 */
	private AsyntaskGetData getDataTask;
	private ITF_LoadWSData itfLoadWSData;

	private ArrayList<SoGCSObj> mArrGCS = new ArrayList<SoGCSObj>();
	private ArrayList<Kh_HangObj> mArrKH = new ArrayList<Kh_HangObj>();
	private ArrayList<Kh_HangThayDoiObj> mArrKHThayDoi = new ArrayList<Kh_HangThayDoiObj>();
	private ArrayList<Kh_HangCatDienObj> mArrKHCatDien = new ArrayList<Kh_HangCatDienObj>();
	/**
	 * Batch totals for the debt-recording loop; they are reset only in guiKhangTask and read in
	 * onPostExecute for SEND_KHACH_HANG.
	 */
	private int soHDSucess = 0;
	private int soHDFail = 0;
	private double soTienSucess = 0;
	/**
	 * Raw response of the last send or cancel; for debt recording it is split by processString
	 * into a receipt number and a note.
	 */
	private String strErrorSendKH = "";
	private String strResponseKH = "";
	/**
	 * Shared success flag reused by every send and list case; each case assigns it before
	 * onPostExecute reads it.
	 */
	private boolean isSucessSendKH = false;
	private boolean isSucessHuyGN = false;
	private ArrayList<?> mArrDm;
	private SoGCSDao soGCSDao;
	private Kh_HangDao kHangDao;
	private SendKhangResponse sendKH;
	private SendKhangLogResponse send_LOG;
	private CancelKhangResponse cancelKH;
	private SendKhangResponse sendUser_LOG;
	private SendKhangResponse sendKH_LOG;
	private CancelKhangResponse cancelKH_LOG;
	/**
	 * The record being cancelled, edited or notified; in the batch loop it ends up as the last
	 * record processed, and that record goes to onFinishedSendKHang.
	 */
	private Kh_HangObj objKH;
	private Kh_HangCatDienObj objKHCatDien;
	/**
	 * Query parameters saved by the starters because doInBackground takes no arguments and reads
	 * them from these fields.
	 */
	private String strTuNgay = "";
	private String strDenNgay = "";
	private String strTNV = "";
	private String strMaSo = "";
	private String strMaKh = "";

	/**
	 * Stores the activity used for strings, the loading dialog and DAO context; the listener
	 * receives every result.
	 */
	public CommonSetData(AParent mAmainActivity, int typeRequest,
			ITF_LoadWSData itfLoadWSData) {
		super();
		this.mAmainActivity = mAmainActivity;
		this.typeRequest = typeRequest;
		this.itfLoadWSData = itfLoadWSData;
	}

	// ---------------------------- Get so GCS -----------------
	public void getDataSoGCS() {
		// The DAO must exist before execute because the GET_SOGCS case writes the downloaded rows
		// through it on the background thread.
		soGCSDao = new SoGCSDao(mAmainActivity);
		// Cancelling the running task first keeps two tasks from writing the shared fields at
		// once.
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/get_tonno_gcs");
		getDataTask.execute();
	}

	// ---------------------------- Get Khang -----------------
	public void getDataKHang(ArrayList<SoGCSObj> mArrSoGCS) {
		// Copies the caller's list so later changes to that list do not affect this instance.
		mArrGCS.clear();
		mArrGCS.addAll(mArrSoGCS);
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/get_tonno_chitiet_theo_tngan");
		getDataTask.execute();
	}

	// ---------------------------- Send Khang
	// -------------------------------------
	public void guiKhangTask(ArrayList<Kh_HangObj> mArrKHang) {
		kHangDao = new Kh_HangDao(mAmainActivity);
		// Counters are zeroed before the batch so totals cover only this call's records.
		soHDSucess = 0;
		soHDFail = 0;
		soTienSucess = 0;
		mArrKH.clear();
		// The background loop sends every record in this copy in order.
		mArrKH.addAll(mArrKHang);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		// The dialog shown here is dismissed in onPostExecute for this request type.
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/cham_no_moi");
		getDataTask.execute();
	}

	// ---------------------------- Huy Khang -------------------------
	public void huyKhangTask(Kh_HangObj khObj) {
		// Saved for the background case, which builds its request from this record and updates it
		// in place.
		objKH = khObj;
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/huychamno_update");
		getDataTask.execute();
	}

	// --------------------------------- Luu thong tin khang hang
	// --------------------------------------
	public void luuThongTinKHang(Kh_HangObj khObj) {
		// The THAY_DOI_THONG_TIN case reads the phone number and email to send from this record.
		objKH = khObj;
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/thaydoi_thongtin_khachhang");
		getDataTask.execute();
	}

	// --------------------------------- Thong bao no lan 1, 2
	// --------------------------------------
	public void insertInThongBaoLan2(Kh_HangObj khObj) {
		// The INSERT_THONG_BAO_NO_LAN_2 case sends this record's invoice id and invoice type.
		objKH = khObj;
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/insert_thongbao_no");
		getDataTask.execute();
	}

	// --------------------------------- Thu tien dong cat
	// --------------------------------------
	public void sendThuTienDongCat(Kh_HangCatDienObj khObj) {
		// The SEND_THU_TIEN_DONG_CAT case sends this record's customer code, invoice id and
		// cut-off fee, and the record is returned to the listener.
		objKHCatDien = khObj;
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/catdien_chamno_tiendongcat");
		getDataTask.execute();
	}

	// --------------------------------- Huy Thu tien dong cat
	// --------------------------------------
	public void sendHuyThuTienDongCat(Kh_HangCatDienObj khObj) {
		// The same three fields as the collect request are sent to the cancel endpoint.
		objKHCatDien = khObj;
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/catdien_huychamno_tiendongcat");
		getDataTask.execute();
	}

	// --------------------------- Get DS Khang thay doi thong tin
	// ---------------------------------------
	public void getDataKHangThayDoi(String from_date, String to_date,
			String name_tnv) {
		// Date range and creator filter go into the GET_DS_THAY_DOI request body.
		strTuNgay = from_date;
		strDenNgay = to_date;
		strTNV = name_tnv;
		// Cleared here because the background case only appends to this list.
		mArrKHThayDoi.clear();
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/get_thongtin_khachhang_thaydoi");
		getDataTask.execute();
	}

	// ---------------------------- Get Khang Huy Dong Cat
	// ---------------------------------------
	public void getDataKHangHuyCatDien(String from_date, String to_date) {
		strTuNgay = from_date;
		strDenNgay = to_date;
		// mArrKHCatDien is shared by both cut-off list requests, so it is cleared before each.
		mArrKHCatDien.clear();
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/catdien_danhsach_chamno_tiendongcat");
		getDataTask.execute();
	}

	// ---------------------------- Get Khang Thong bao lan 1,2
	// ---------------------------------------
	public void getDataKHangTBaoLan2(String maKHang, String maSo) {
		strMaKh = maKHang;
		strMaSo = maSo;
		// mArrKH is also the batch list used by guiKhangTask; clearing it here drops any records
		// left from a previous batch.
		mArrKH.clear();
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/get_thongtin_khachhang_inthongbao");
		getDataTask.execute();
	}

	// ---------------------------- Get Khang Thu tien dong cat
	// ---------------------------------------
	public void getDataThuTienDongCat(String maKHang) {
		strMaKh = maKHang;
		// Cleared so the listener receives only the rows from this lookup.
		mArrKHCatDien.clear();
		kHangDao = new Kh_HangDao(mAmainActivity);
		if (getDataTask != null) {
			getDataTask.cancel(true);
		}
		mAmainActivity.showLoading(mAmainActivity
				.getString(R.string.processing));
		getDataTask = new AsyntaskGetData(mArrDm, "",
				"http://debt-api.example:8087/chamno_android.asmx/catdien_get_tiendongcat");
		getDataTask.execute();
	}

	// Splits a server response at "!": type 1 returns the part after it,
	// any other type the part up to and including it
	private String processString(String str, int type) {
		// Example: for "OK!123" type 1 gives "123" and type 2 gives "OK!"; without a "!" indexOf
		// is -1, so type 1 returns the whole string and type 2 returns an empty string.
		String strReturn = "";
		if (CommonHelper.checkValidString(str)) {
			if (type == 1) {
				strReturn = str.substring(str.indexOf("!") + 1);
			} else {
				strReturn = str.substring(0, str.indexOf("!") + 1);
			}
		}
		return strReturn;
	}

	// ===================================Xu Ly Trong
	// lop====================================
	class AsyntaskGetData extends AsyncTask<Void, Void, ArrayList<?>> {
		/**
		 * Receives the downloaded list in the GET cases and is what doInBackground returns; the
		 * send cases leave it as passed in.
		 */
		ArrayList<?> mArr = null;
		/**
		 * URL is used only by the GET cases; the send cases build their own endpoint inline, and
		 * strEntity is overwritten by every case.
		 */
		String URL, strEntity;

		public AsyntaskGetData(ArrayList<?> mArr, String strEntity, String URL) {
			super();
			this.mArr = mArr;
			this.URL = URL;
			this.strEntity = strEntity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<?> doInBackground(Void... params) {
			// Runs on a worker thread; each case builds a form-encoded body from the current user
			// and the saved fields, calls the service, and stores the outcome in outer-class
			// fields for onPostExecute.
			try {
				switch (typeRequest) {
				case GlobalVariable.GET_SOGCS:
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&ma_tngan="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass=SERVICE_PASSWORD";
					// The list wrapper performs the request in its constructor; a non-empty result
					// is saved locally and the listener is only told that loading finished.
					mArr = new GetSoGCSResponse(URL, strEntity,
							"application/x-www-form-urlencoded")
							.getmArrgetSoGCS();
					// Writes only when rows came back, so an empty or failed download leaves the
					// stored data as it was.
					if (mArr != null && mArr.size() > 0) {
						soGCSDao.addArrayData((ArrayList<SoGCSObj>) mArr);
					}
					break;

				case GlobalVariable.GET_KHACH_HANG:
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&ma_tngan="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass=SERVICE_PASSWORD";
					mArr = new GetKHangResponse(URL, strEntity,
							"application/x-www-form-urlencoded")
							.getmArrgetKh_Hang();
					// Downloaded customer rows are stored through the DAO created in getDataKHang.
					if (mArr != null && mArr.size() > 0) {
						kHangDao.addArrayData((ArrayList<Kh_HangObj>) mArr);
					}
					break;

				case GlobalVariable.SEND_KHACH_HANG:
					// send User Log
					if (GlobalVariable.IS_SEND_USER_LOG) {
						// Sent at most once while IS_SEND_USER_LOG is set, ahead of the first
						// batch; begin and end times are both the current time.
						String strUser_Log = "IP_Address="
								+ CommonHelper.getLocalIpAddress()
								+ "&TIME_BEGIN="
								+ CommonHelper.getCurrentDate()
								+ "&TIME_END="
								+ CommonHelper.getCurrentDate()
								+ "&UserName="
								+ GlobalVariable.CURRENT_USER.getMA_TNV()
								+ "&PHIEN_BAN="
								+ CommonHelper
										.getVersionName(mAmainActivity)
								+ "&PHAN_HE=CHAM_NO_MTB"
								+ "&MAC_Address="
								+ CommonHelper.getMacAddress(mAmainActivity)
								+ "&Ma_dviqly="
								+ GlobalVariable.CURRENT_USER
										.getMA_DVI_QLY_DLUC();
						sendUser_LOG = new SendKhangResponse(
								"http://user-log.example:8081/Services/wsNgoai.asmx/wsSavelog_Thuno",
								strUser_Log,
								mAmainActivity
										.getString(R.string.str_error_user_log),
								mAmainActivity.getString(R.string.str_success),
								mAmainActivity
										.getString(R.string.str_error_timeout),
								2);
						// Cleared after the call so later batches skip the user log; an exception
						// before this line leaves it set and skips the whole batch via the outer
						// catch.
						GlobalVariable.IS_SEND_USER_LOG = false;
					}
					// Each record is sent, logged and saved on its own, so one failed invoice does
					// not stop the rest.
					for (int i = 0; i < mArrKH.size(); i++) {
						// Per-record values are reset so a failure does not carry over the
						// previous record's receipt or note.
						strErrorSendKH = "";
						String strMaPThu = "";
						strResponseKH = "";
						objKH = mArrKH.get(i);
						strEntity = "ma_dviqly="
								+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
										.trim()
								+ "&thang="
								+ GlobalVariable.CURRENT_USER.getTHANG()
								+ "&nam="
								+ GlobalVariable.CURRENT_USER.getNAM()
								+ "&id_hdon="
								+ objKH.getID_HDON()
								+ "&ma_khang="
								+ objKH.getMA_KHANG()
								+ "&ma_khtt="
								+ objKH.getMA_KHTT()
								+ "&ma_tngan="
								+ GlobalVariable.CURRENT_USER.getMA_TNV()
								+ "&ma_pttt=TM&ngay_nop="
								+ objKH.getNGAY_GACH_NO()
								+ "&loai_hdon="
								+ objKH.getLOAI_HDON()
								+ "&tien_nop="
								+ objKH.getTIEN_NO()
								+ "&thue_nop="
								+ objKH.getTHUE_NO()
								+ "&so_tien="
								+ objKH.getSO_TIEN()
								+ "&nguoi_tao="
								+ GlobalVariable.CURRENT_USER.getMA_TNV()
								+ "*Android" + "&pass=SERVICE_PASSWORD";
						try {
							// The last argument differs between this call, the log call and the
							// user log call (0, 1, 2); a thrown exception counts as a failed
							// record.
							sendKH = new SendKhangResponse(
									"http://debt-api.example:8087/chamno_android.asmx/cham_no_moi",
									strEntity,
									mAmainActivity
											.getString(R.string.str_error),
									mAmainActivity
											.getString(R.string.str_success),
									mAmainActivity
											.getString(R.string.str_error_timeout),
									0);
							isSucessSendKH = sendKH.isSucess();
							strErrorSendKH = sendKH.getStrResponse();
							// A response such as "OK!123" gives receipt number "123" and note
							// "OK!", and the note is kept on the record.
							strMaPThu = processString(strErrorSendKH, 1);
							strResponseKH = processString(strErrorSendKH, 2);
							objKH.setGHI_CHU(strResponseKH);
						} catch (Exception e) {
							Log.e("Loi Gach No ", "" + e.toString());
							isSucessSendKH = false;
						}

						// On success the record is marked recorded on both server and client and
						// its amount is added; on failure the receipt is set to "0" and only the
						// server status marks the error.
						if (isSucessSendKH) {
							objKH.setSO_PHTHU(strMaPThu);
							objKH.setGACHNO_SERVER(GlobalVariable.DA_GACH_NO_SERVER);
							objKH.setGACHNO_CLIENT(GlobalVariable.DA_GACH_NO_CLIENT);
							soHDSucess++;
							// Example: amounts "100000" then "50000" with only the first accepted
							// give soHDSucess 1, soTienSucess 100000.0, soHDFail 1; a non-numeric
							// SO_TIEN throws here outside the inner try and ends the loop through
							// the outer catch.
							soTienSucess = soTienSucess
									+ Double.valueOf(objKH.getSO_TIEN());
						} else {
							soHDFail++;
							objKH.setSO_PHTHU("0");
							objKH.setGACHNO_SERVER(GlobalVariable.LOI_GACH_NO_SERVER);
						}

						try {
							// The log request repeats the debt request plus the receipt number and
							// server note, so a failed record is logged with receipt "0".
							String strEntity_Log = "ma_dviqly="
									+ GlobalVariable.CURRENT_USER
											.getMA_DVI_QLY_DLUC()
											.trim()
									+ "&thang="
									+ GlobalVariable.CURRENT_USER.getTHANG()
									+ "&nam="
									+ GlobalVariable.CURRENT_USER.getNAM()
									+ "&id_hdon="
									+ objKH.getID_HDON()
									+ "&so_phthu="
									+ objKH.getSO_PHTHU()
									+ "&ma_khang="
									+ objKH.getMA_KHANG()
									+ "&ma_khtt="
									+ objKH.getMA_KHTT()
									+ "&ma_tngan="
									+ GlobalVariable.CURRENT_USER.getMA_TNV()
									+ "&ma_pttt=TM&ngay_nop="
									+ objKH.getNGAY_GACH_NO()
									+ "&loai_hdon="
									+ objKH.getLOAI_HDON()
									+ "&tien_nop="
									+ objKH.getTIEN_NO()
									+ "&thue_nop="
									+ objKH.getTHUE_NO()
									+ "&so_tien="
									+ objKH.getSO_TIEN()
									+ "&nguoi_tao="
									+ GlobalVariable.CURRENT_USER.getMA_TNV()
									+ "*Android&ghi_chu="
									+ strResponseKH
									+ "&pass=LOG_PASSWORD";
							// A log failure is only written to logcat and does not change the
							// record's outcome or the counters.
							sendKH_LOG = new SendKhangResponse(
									"http://debt-log.example:8080/WS_ChamNo/ChamNoMobileService.asmx/addLogChamNo",
									strEntity_Log,
									mAmainActivity
											.getString(R.string.str_error),
									mAmainActivity
											.getString(R.string.str_success),
									mAmainActivity
											.getString(R.string.str_error_timeout),
									1);
						} catch (Exception e) {
							Log.e("Loi ghi log GNo ", "" + e.toString());
						}

						// Saved locally whether the send succeeded or failed, so the local status
						// always matches the outcome just computed.
						kHangDao.updateOneRecordById(
								mAmainActivity.getApplicationContext(), objKH);
					}
					break;

				case GlobalVariable.HUY_CHAM_NO:
					// Identifies the recorded debt by invoice id and receipt number together with
					// the amounts that were recorded.
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
									.trim() + "&id_hdon="
							+ objKH.getID_HDON() + "&so_phthu="
							+ objKH.getSO_PHTHU() + "&tien_nop="
							+ objKH.getTIEN_NO() + "&thue_nop="
							+ objKH.getTHUE_NO() + "&pass=SERVICE_PASSWORD";
					// Not wrapped in its own try; an exception here skips the local update and
					// goes to the outer catch, while onPostExecute still reports isSucessHuyGN.
					cancelKH = new CancelKhangResponse(
							"http://debt-api.example:8087/chamno_android.asmx/huychamno_update", strEntity,
							mAmainActivity.getString(R.string.str_error),
							mAmainActivity.getString(R.string.str_success), 0);
					isSucessHuyGN = cancelKH.isSucess();
					strErrorSendKH = cancelKH.getStrResponse();
					objKH.setGHI_CHU(strErrorSendKH);
					// Built before the success branch resets SO_PHTHU, so the delete-log request
					// still carries the receipt number being cancelled.
					String strEntity_Del = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
									.trim() + "&id_hdon="
							+ objKH.getID_HDON() + "&so_phthu="
							+ objKH.getSO_PHTHU() + "&tien_nop="
							+ objKH.getTIEN_NO() + "&thue_nop="
							+ objKH.getTHUE_NO() + "&ghi_chu="
							+ strErrorSendKH + "&pass=LOG_PASSWORD";
					// A successful cancel returns the record to not-recorded on both server and
					// client with receipt "0", and only then is the matching log entry deleted.
					if (isSucessHuyGN) {
						objKH.setSO_PHTHU("0");
						objKH.setGHI_CHU("");
						objKH.setGACHNO_SERVER(GlobalVariable.CHUA_GACH_NO_SERVER);
						objKH.setGACHNO_CLIENT(GlobalVariable.CHUA_GACH_NO_CLIENT);

						cancelKH_LOG = new CancelKhangResponse(
								"http://debt-log.example:8080/WS_ChamNo/ChamNoMobileService.asmx/deleteLogChamNo",
								strEntity_Del,
								mAmainActivity.getString(R.string.str_error),
								mAmainActivity.getString(R.string.str_success),
								1);
					}
					// The record is saved either way; on failure it keeps its status but GHI_CHU
					// now holds the server's response.
					kHangDao.updateOneRecordById(
							mAmainActivity.getApplicationContext(), objKH);
					break;

				case GlobalVariable.THAY_DOI_THONG_TIN:
					// Uses the unit code stored on the record itself, not the current user's,
					// together with the edited phone and email.
					strEntity = "ma_dviqly=" + objKH.getMA_DVI_QLY()
							+ "&ma_khang=" + objKH.getMA_KHANG() + "&so_dthoai="
							+ objKH.getSO_DTHOAI() + "&email="
							+ objKH.getEMAIL() + "&nguoi_tao="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass=SERVICE_PASSWORD";
					try {
						sendKH = new SendKhangResponse(
								"http://debt-api.example:8087/chamno_android.asmx/thaydoi_thongtin_khachhang",
								strEntity, mAmainActivity
										.getString(R.string.str_error),
								mAmainActivity.getString(R.string.str_success),
								mAmainActivity
										.getString(R.string.str_error_timeout),
								0);
						isSucessSendKH = sendKH.isSucess();
						strResponseKH = sendKH.getStrResponse();
					} catch (Exception e) {
						Log.e("Loi thay doi thong tin ", "" + e.toString());
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.GET_DS_THAY_DOI:
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&tu_ngay=" + strTuNgay + "&den_ngay="
							+ strDenNgay + "&nguoi_tao=" + strTNV
							+ "&pass=SERVICE_PASSWORD";
					mArr = new GetKHangThayDoiResponse(URL, strEntity,
							"application/x-www-form-urlencoded")
							.getmArrgetKh_Hang();
					// Success here means at least one row came back, so an empty result and a
					// failed call both report false.
					if (mArr != null && mArr.size() > 0) {
						isSucessSendKH = true;
						mArrKHThayDoi.addAll((ArrayList<Kh_HangThayDoiObj>) mArr);
					} else {
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.GET_DS_KHANG_TBAO_LAN2:
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&ma_khang=" + strMaKh + "&ma_sogcs=" + strMaSo
							+ "&pass=SERVICE_PASSWORD";
					// The notice lookup reuses the customer list wrapper and fills mArrKH for the
					// listener.
					mArr = new GetKHangResponse(URL, strEntity,
							"application/x-www-form-urlencoded").getmArrgetKh_Hang();
					if (mArr != null && mArr.size() > 0) {
						isSucessSendKH = true;
						mArrKH.addAll((ArrayList<Kh_HangObj>) mArr);
					} else {
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.INSERT_THONG_BAO_NO_LAN_2:
					// Only the invoice id and type identify the notice; the response text is kept
					// for the callback.
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&id_hdon=" + objKH.getID_HDON() + "&loai_hdon="
							+ objKH.getLOAI_HDON() + "&nguoi_tao="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass=SERVICE_PASSWORD";
					try {
						sendKH = new SendKhangResponse(
								"http://debt-api.example:8087/chamno_android.asmx/insert_thongbao_no",
								strEntity, mAmainActivity
										.getString(R.string.str_error),
								mAmainActivity.getString(R.string.str_success),
								mAmainActivity
										.getString(R.string.str_error_timeout),
								0);
						isSucessSendKH = sendKH.isSucess();
						strResponseKH = sendKH.getStrResponse();
					} catch (Exception e) {
						Log.e("Loi insert thong bao", "" + e.toString());
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.GET_THU_TIEN_DONG_CAT:
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&ma_khang=" + strMaKh
							+ "&pass=SERVICE_PASSWORD";
					// The cut-off fee lookup is keyed by customer code within the current user's
					// unit.
					mArr = new GetKHangCatDienResponse(URL, strEntity,
							"application/x-www-form-urlencoded")
							.getmArrgetKh_Hang();
					if (mArr != null && mArr.size() > 0) {
						isSucessSendKH = true;
						mArrKHCatDien
								.addAll((ArrayList<Kh_HangCatDienObj>) mArr);
					} else {
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.SEND_THU_TIEN_DONG_CAT:
					// The cut-off fee endpoints take their key as pass_conn instead of pass and
					// take no unit code.
					strEntity = "ma_khang=" + objKHCatDien.getMA_KHANG()
							+ "&hoadon_id=" + objKHCatDien.getID_HDON()
							+ "&sotien=" + objKHCatDien.getTIEN_DCAT()
							+ "&ma_tngan="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass_conn=SERVICE_PASSWORD";
					try {
						sendKH = new SendKhangResponse(
								"http://debt-api.example:8087/chamno_android.asmx/catdien_chamno_tiendongcat",
								strEntity, mAmainActivity
										.getString(R.string.str_error),
								mAmainActivity.getString(R.string.str_success),
								mAmainActivity
										.getString(R.string.str_error_timeout),
								0);
						isSucessSendKH = sendKH.isSucess();
						strResponseKH = sendKH.getStrResponse();
					} catch (Exception e) {
						Log.e("Loi ", "" + e.toString());
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.GET_HUY_THU_TIEN_DONG_CAT:
					// Lists cut-off fees this collector recorded between the saved dates, for the
					// cancel screen.
					strEntity = "ma_dviqly="
							+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()
							+ "&ma_tngan="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&tu_ngay=" + strTuNgay + "&den_ngay="
							+ strDenNgay + "&pass_conn=SERVICE_PASSWORD";
					mArr = new GetKHangCatDienResponse(URL, strEntity,
							"application/x-www-form-urlencoded")
							.getmArrgetKh_Hang();
					if (mArr != null && mArr.size() > 0) {
						isSucessSendKH = true;
						mArrKHCatDien
								.addAll((ArrayList<Kh_HangCatDienObj>) mArr);
					} else {
						isSucessSendKH = false;
					}
					break;

				case GlobalVariable.SEND_HUY_THU_TIEN_DONG_CAT:
					// Sends the same fields as the collect request; the endpoint decides the
					// reversal.
					strEntity = "ma_khang=" + objKHCatDien.getMA_KHANG()
							+ "&hoadon_id=" + objKHCatDien.getID_HDON()
							+ "&sotien=" + objKHCatDien.getTIEN_DCAT()
							+ "&ma_tngan="
							+ GlobalVariable.CURRENT_USER.getMA_TNV()
							+ "&pass_conn=SERVICE_PASSWORD";
					try {
						sendKH = new SendKhangResponse(
								"http://debt-api.example:8087/chamno_android.asmx/catdien_huychamno_tiendongcat",
								strEntity, mAmainActivity
										.getString(R.string.str_error),
								mAmainActivity.getString(R.string.str_success),
								mAmainActivity
										.getString(R.string.str_error_timeout),
								0);
						isSucessSendKH = sendKH.isSucess();
						strResponseKH = sendKH.getStrResponse();
					} catch (Exception e) {
						Log.e("Loi ", "" + e.toString());
						isSucessSendKH = false;
					}
					break;

				default:
					break;
				}
			} catch (Exception e) {
				// Any uncaught failure is logged with the request type and the task still
				// completes, so onPostExecute reports whatever the shared fields hold.
				Log.e("AsyncTask CommonSetDaTa", typeRequest + e.toString());
			}
			// Returns the downloaded list, or the list passed in for the send cases.
			return mArr;
		}

		@Override
		protected void onPostExecute(ArrayList<?> result) {
			super.onPostExecute(result);
			switch (typeRequest) {
			// The two download cases never showed a loading dialog, so none is dismissed here.
			case GlobalVariable.GET_SOGCS:
				itfLoadWSData.onFinishedLoadSoGCS();
				break;

			case GlobalVariable.GET_KHACH_HANG:
				itfLoadWSData.onFinishedLoadKHang();
				break;

			case GlobalVariable.SEND_KHACH_HANG:
				// Dismissed before the callback so the listener can show its own dialog or
				// message.
				mAmainActivity.disMissLoading();
				// Passes the batch totals and the last processed record with its server note; with
				// an empty batch objKH is whatever was stored before.
				itfLoadWSData.onFinishedSendKHang(objKH, soHDSucess,
						soTienSucess, soHDFail, strResponseKH);
				break;

			case GlobalVariable.HUY_CHAM_NO:
				mAmainActivity.disMissLoading();
				// Reports the cancel flag; objKH has already been updated and saved locally.
				itfLoadWSData.onFinishedHuyKHang(objKH, isSucessHuyGN);
				break;

			case GlobalVariable.THAY_DOI_THONG_TIN:
				mAmainActivity.disMissLoading();
				itfLoadWSData.onFinishedThayDoiKHang(objKH, isSucessSendKH,
						strResponseKH);
				break;

			case GlobalVariable.GET_DS_THAY_DOI:
				mAmainActivity.disMissLoading();
				// The list has only rows appended by this run, since getDataKHangThayDoi cleared
				// it.
				itfLoadWSData.onFinishedDSKHangThayDoi(mArrKHThayDoi,
						isSucessSendKH);
				break;

			case GlobalVariable.GET_DS_KHANG_TBAO_LAN2:
				mAmainActivity.disMissLoading();
				// mArrKH here holds the notice lookup rows, not a send batch.
				itfLoadWSData.onFinishedDSKHangTBaoLan2(mArrKH, isSucessSendKH);
				break;

			case GlobalVariable.INSERT_THONG_BAO_NO_LAN_2:
				mAmainActivity.disMissLoading();
				itfLoadWSData.onFinishedInsertThongBaoNo(isSucessSendKH);
				break;

			case GlobalVariable.GET_THU_TIEN_DONG_CAT:
				mAmainActivity.disMissLoading();
				// Both cut-off list requests return through mArrKHCatDien but to different
				// callbacks.
				itfLoadWSData.onFinishedDSKHangCatDien(mArrKHCatDien,
						isSucessSendKH);
				break;

			case GlobalVariable.SEND_THU_TIEN_DONG_CAT:
				mAmainActivity.disMissLoading();
				// Returns the record that was sent with the flag and the server's response text
				// for display.
				itfLoadWSData.onFinishedSenThuTienDongCat(objKHCatDien,
						isSucessSendKH, strResponseKH);
				break;

			case GlobalVariable.GET_HUY_THU_TIEN_DONG_CAT:
				mAmainActivity.disMissLoading();
				itfLoadWSData.onFinishedDSKHangHuyCatDien(mArrKHCatDien,
						isSucessSendKH);
				break;

			case GlobalVariable.SEND_HUY_THU_TIEN_DONG_CAT:
				mAmainActivity.disMissLoading();
				// Same shape as the collect callback, for the cancel result.
				itfLoadWSData.onFinishedSenHuyThuTienDongCat(objKHCatDien,
						isSucessSendKH, strResponseKH);
				break;

			default:
				break;
			}
		}
	}
}
