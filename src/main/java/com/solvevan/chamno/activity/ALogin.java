/*
 * Drives the login screen: the user picks a company and then a power unit from lists fetched from
 * a web service or, when offline, from a local unit cache, enters a user name and password, and is
 * checked online or against locally cached staff records. Unit lists live in activity-owned
 * ArrayLists that the AsyncTasks fill in place, so the dialog and later requests read what the
 * last task stored. A successful login sets GlobalVariable.CURRENT_USER, sets IS_SEND_USER_LOG,
 * opens AMain and finishes this activity. Intent extras can supply credentials and a unit code to
 * skip the form and log in at once.
 */
package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DonViAdapter;
import com.solvevan.chamno.dao.DonViDao;
import com.solvevan.chamno.dao.TNVienDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.DonViObj;
import com.solvevan.chamno.objects.TNVienObj;
import com.solvevan.chamno.webservice.objects.GetCongTyResponse;
import com.solvevan.chamno.webservice.objects.GetDienLucResponse;
import com.solvevan.chamno.webservice.objects.Get_LoginResponse;
import com.solvevan.chamno.webservice.processing.ResultFromWebservice;
import com.obtevo.edittext.CustomEditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ALogin extends AParent implements View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

	private Button id_btn_dang_nhap;
	private TextView id_tv_copyright, id_tv_cong_ty, id_tv_dien_luc;
	private CustomEditText id_edt_ten_dang_nhap, id_edt_password;
	private CheckBox id_chk_login_ad;

	/**
	 * Company and power-unit lists; the tasks clear and refill these same objects, so they are
	 * never replaced after initComponent.
	 */
	private ArrayList<DonViObj> mArrDonVi_CongTy, mArrDonVi_DienLuc;
	private DonViAdapter donviAdapter;
	private DonViDao donViDao;
	/**
	 * Last row tapped in the selection dialog, whichever list it came from.
	 */
	private DonViObj congTyChoosen;

	private ArrayList<TNVienObj> mArrTNVien;
	/**
	 * Form values and selected unit codes; user and passWord are read by the login task and by the
	 * offline check, and maDVIQLY_DLUC keys both the request and the local staff lookup.
	 */
	private String user, passWord, congty, dienluc, maDVIQLY_CTY, maDVIQLY_DLUC;

	// get data
	private AsyntaskGetCty getCongTyTask;
	private AsyntaskGetDienLuc getDienLucTask;
	/**
	 * Which list the open dialog shows; the item click handler reads it to decide whether a tap
	 * sets the company or the power unit.
	 */
	private int typeDonVi;
	/**
	 * Set when the power-unit picker is opened, so the power-unit task only warns about an empty
	 * result in that case.
	 */
	private boolean isGetDienLuc = false;
	
	private AsyntaskGetLogin getloginTask;
	private TNVienDao tnVienDao;
	/**
	 * Chooses the AD login endpoint and skips the local staff cache; set from extras or the
	 * checkbox.
	 */
	private boolean isLoginAd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alogin);
		Intent theIntent = getIntent();
		Bundle theBundle = theIntent.getExtras();
		// A missing bundle or a missing "is_ad" extra throws here, and the catch falls back to the
		// plain form with no auto-login.
		try {
			String maND = theBundle.getString("user");
			String mk = theBundle.getString("pass");
			String dvi = theBundle.getString("ma_dvi");
			String isAD = theBundle.getString("is_ad");
			if (maND != null && maND.length() > 0) {
				if (isAD.equalsIgnoreCase("true")) {
					isLoginAd = true;
					// The company code is the first four characters of the unit code, e.g.
					// "ABCD01" gives "ABCD"; a code shorter than four characters throws and lands
					// in the catch.
					maDVIQLY_CTY = dvi.substring(0, 4);
					maDVIQLY_DLUC = dvi;
					user = maND;
					passWord = mk;
					initComponent();
					addListener();
					// The company list is requested before the login so the pickers have data once
					// the user returns to this screen.
					requestCongTy();
					doLogin();
				} else {
					isLoginAd = false;
					maDVIQLY_CTY = dvi.substring(0, 4);
					maDVIQLY_DLUC = dvi;
					user = maND;
					passWord = mk;
					initComponent();
					addListener();
					requestCongTy();
					doLogin();
				}
			} else {
				initComponent();
				addListener();
				requestCongTy();
			}
		} catch (Exception e) {
			initComponent();
			addListener();
			requestCongTy();
		}
	}

	@Override
	protected void initComponent() {
		id_tv_copyright = findViewById(R.id.id_tv_copyright);
		id_tv_copyright.setText(getString(R.string.copyright) + CommonHelper.getVersionName(ALogin.this));

		id_btn_dang_nhap = findViewById(R.id.id_btn_dang_nhap);
		id_edt_ten_dang_nhap = findViewById(R.id.id_edt_ten_dang_nhap);
		id_edt_password = findViewById(R.id.id_edt_password);

		id_chk_login_ad = findViewById(R.id.id_chk_login_ad);

		mArrDonVi_CongTy = new ArrayList<DonViObj>();
		mArrDonVi_DienLuc = new ArrayList<DonViObj>();
		mArrTNVien = new ArrayList<TNVienObj>();
		// One adapter serves both pickers; showCongTy swaps its data each time a dialog opens.
		donviAdapter = new DonViAdapter(ALogin.this, mArrDonVi_CongTy);
		id_tv_cong_ty = findViewById(R.id.id_tv_cong_ty);
		id_tv_dien_luc = findViewById(R.id.id_tv_dien_luc);

		tnVienDao = new TNVienDao(ALogin.this);
		donViDao = new DonViDao(ALogin.this);
		
	}

	@Override
	protected void addListener() {
		id_btn_dang_nhap.setOnClickListener(this);
		id_tv_cong_ty.setOnClickListener(this);
		id_tv_dien_luc.setOnClickListener(this);
		id_chk_login_ad.setOnCheckedChangeListener(this);

		// The same clear icon is sized to layout_70 and attached to both text fields through the
		// parent helper.
		Drawable right = getResources().getDrawable(R.drawable.ic_delete_1);
		right.setBounds(0, 0, (int) getResources().getDimension(R.dimen.layout_70),
				(int) getResources().getDimension(R.dimen.layout_70));

		setEditTextListener(id_edt_ten_dang_nhap, null, right);
		setEditTextListener(id_edt_password, null, right);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_dang_nhap:
			checkLogin();
			break;
		case R.id.id_tv_dien_luc:
			isGetDienLuc = true;
			// The power-unit list is only offered once companies are loaded and one is shown in
			// the company field.
			if (mArrDonVi_CongTy != null && mArrDonVi_CongTy.size() > 0
					&& id_tv_cong_ty.getText().toString().trim().length() > 0) {
				doGetCongTy_DienLuc();
				// Set after the call because the dialog reads typeDonVi only when the user taps an
				// item, which happens later.
				typeDonVi = GlobalVariable.TYPE_DS_DIEN_LUC;
			} else {
				CommonHelper.showToast(ALogin.this, getResourceM().getString(R.string.chua_chon_cong_ty));
			}
			break;
		case R.id.id_tv_cong_ty:
			isGetDienLuc = false;
			doGetCongTy();
			typeDonVi = GlobalVariable.TYPE_DS_CONG_TY;
			// Clearing the power units forces doGetCongTy_DienLuc to refetch them for whatever
			// company is chosen next.
			mArrDonVi_DienLuc.clear();
			break;
		default:
			break;
		}
	}

	/**
	 * Wraps the whole message in a red foreground span for EditText.setError.
	 */
	private SpannableStringBuilder changeColorError(String text) {
		int ecolor = getResources().getColor(R.color.red);
		ForegroundColorSpan fgcspan = new ForegroundColorSpan(ecolor);
		SpannableStringBuilder ssbuilder = new SpannableStringBuilder(text);
		ssbuilder.setSpan(fgcspan, 0, text.length(), 0);
		return ssbuilder;
	}

	/**
	 * Validates in order company, power unit, user name, password, stops at the first empty one,
	 * and only then logs in; values are trimmed, so spaces alone count as empty.
	 */
	private void checkLogin() {
		congty = id_tv_cong_ty.getText().toString().trim();
		dienluc = id_tv_dien_luc.getText().toString().trim();
		user = id_edt_ten_dang_nhap.getText().toString().trim();
		passWord = id_edt_password.getText().toString().trim();

		if (congty.equals("")) {
			CommonHelper.showToast(ALogin.this, getResources().getString(R.string.chua_chon_cong_ty));
		} else if (dienluc.equals("")) {
			CommonHelper.showToast(ALogin.this, getResources().getString(R.string.chua_chon_dien_luc));
		} else if (user.equals("")) {
			id_edt_ten_dang_nhap.requestFocus();
			id_edt_ten_dang_nhap.setError(changeColorError(getString(R.string.chua_nhap_ten)));
		} else if (passWord.equals("")) {
			id_edt_password.requestFocus();
			id_edt_password.setError(changeColorError(getString(R.string.chua_nhap_pass)));
		} else {
			doLogin();
		}
	}
	
	/**
	 * Online login is preferred whenever a network is present; offline, AD accounts cannot log in
	 * and ordinary accounts are checked against the local staff table.
	 */
	private void doLogin(){
		if (CommonHelper.isNetworkAvailable(ALogin.this)) {
			doLoginOnline();
        }else{
        	if(isLoginAd){
        		CommonHelper.showWarning(ALogin.this, getResources().getString(R.string.login_ad_info));
        	}else{
        		TNVienObj tnv = tnVienDao.findTNV(user, maDVIQLY_DLUC);
        		if(tnv != null){
        			// The stored MAT_KHAU was written by the login task as md5 of the password, so
        			// hashing the typed password with the same method lets the two strings match.
        			if(tnv.getMAT_KHAU().equals(md5(passWord))){
        				GlobalVariable.CURRENT_USER = tnv;
        				startActivity(new Intent(getApplicationContext(),AMain.class));
        				GlobalVariable.IS_SEND_USER_LOG = true;
        				finish();
        			}else{
        				CommonHelper.showWarning(ALogin.this, getResources().getString(R.string.login_sai_mk));
        			}
        		}else{
        			CommonHelper.showWarning(ALogin.this, getResources().getString(R.string.login_sai_info));
        		}
        	}
        	
        }
	}

	private void doLoginOnline() {
		if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
			// get người dùng
			if (getloginTask != null) {
				getloginTask.cancel(true);
			}
			getloginTask = new AsyntaskGetLogin(mArrTNVien);
			getloginTask.execute();
		} else {
			CommonHelper.showWarning(ALogin.this, getResources().getString(R.string.check_internet));
		}
	}

	private void doGetCongTy() {
		// Cached companies are shown directly; otherwise a fetch is started and the user must tap
		// again once it finishes.
		if (mArrDonVi_CongTy != null && mArrDonVi_CongTy.size() > 0) {
			showCongTy(mArrDonVi_CongTy);
		} else {
			requestCongTy();
		}
	}

	private void requestCongTy() {
		if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
			if (getCongTyTask != null) {
				getCongTyTask.cancel(true);
			}
			getCongTyTask = new AsyntaskGetCty(mArrDonVi_CongTy);
			getCongTyTask.execute();
		}else{
			mArrDonVi_CongTy.clear();
			// Offline, an empty where value is passed to load the company rows from the local
			// cache.
			mArrDonVi_CongTy.addAll(donViDao.getArrayAllDVI_Where(""));
			if(mArrDonVi_CongTy ==null || mArrDonVi_CongTy.size()==0){
				CommonHelper.showToast(ALogin.this, getString(R.string.data_reload_internet));
			}
		}
	}

	private void doGetCongTy_DienLuc() {
		if (mArrDonVi_DienLuc != null && mArrDonVi_DienLuc.size() > 0) {
			showCongTy(mArrDonVi_DienLuc);
		} else {
			// Without a selected company code no power units are requested.
			if (CommonHelper.checkValidString(maDVIQLY_CTY)) {
				requestCongTy_DienLuc(maDVIQLY_CTY);
			}
		}
	}

	private void requestCongTy_DienLuc(String maCty) {
		if (CommonHelper.isNetworkAvailable(ALogin.this)) {
			if (getDienLucTask != null) {
				getDienLucTask.cancel(true);
			}
			if (CommonHelper.checkValidString(maCty)) {
				getDienLucTask = new AsyntaskGetDienLuc(mArrDonVi_DienLuc, maCty);
				getDienLucTask.execute();
			}
		}else{
			mArrDonVi_DienLuc.clear();
			// Offline, the cache is filtered by the current company code.
			mArrDonVi_DienLuc.addAll(donViDao.getArrayAllDVI_Where(maDVIQLY_CTY));
			if(mArrDonVi_DienLuc ==null || mArrDonVi_DienLuc.size()<=0){
				CommonHelper.showToast(ALogin.this, getString(R.string.data_reload_internet));
			}
		}
	}

	private void showCongTy(ArrayList<DonViObj> mArrDonVi) {
		final Dialog dialog = new Dialog(ALogin.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_login_list_coquan);

		final ListView id_lv_coquan = dialog.findViewById(R.id.id_lv_coquan);
		id_lv_coquan.setAdapter(donviAdapter);
		// The adapter is refreshed with the chosen list, so the same dialog layout serves
		// companies and power units.
		donviAdapter.refresh(mArrDonVi);
		id_lv_coquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				congTyChoosen = (DonViObj) id_lv_coquan.getItemAtPosition(position);
				if (CommonHelper.checObjectNotNull(congTyChoosen)) {
					if (typeDonVi == GlobalVariable.TYPE_DS_CONG_TY) {
						maDVIQLY_CTY = congTyChoosen.getMA_DVIQLY();
						if (CommonHelper.checkValidString(congTyChoosen.getTEN_DVIQLY())) {
							id_tv_cong_ty.setText(congTyChoosen.getTEN_DVIQLY());
						}
						// Choosing a company clears the power-unit field and fetches that
						// company's units, so an old power unit cannot stay with a new company.
						id_tv_dien_luc.setText("");
						requestCongTy_DienLuc(congTyChoosen.getMA_DVIQLY());
					} else if (typeDonVi == GlobalVariable.TYPE_DS_DIEN_LUC) {
						maDVIQLY_DLUC = congTyChoosen.getMA_DVIQLY();
						if (CommonHelper.checkValidString(congTyChoosen.getTEN_DVIQLY())) {
							id_tv_dien_luc.setText(congTyChoosen.getTEN_DVIQLY());
						}
					}
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hides the keyboard and returns false so the touch still reaches the view.
		InputMethodManager inputMgr = (InputMethodManager)  getSystemService(INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(id_edt_ten_dang_nhap.getWindowToken(), 0);
		return false;
	}

	private class AsyntaskGetLogin extends AsyncTask<Void, Void, ArrayList<TNVienObj>> {
		ArrayList<TNVienObj> mArrLogin;
		String contentType = "application/x-www-form-urlencoded";
		/**
		 * Built when the task is constructed, so it holds the credentials and unit code current at
		 * that moment; Uri.encode percent-escapes user and password for the form body.
		 */
		String strEntity = "ma_dviqly=" + maDVIQLY_DLUC + "&ma_tngan=" + Uri.encode(user) + "&mat_khau=" + Uri.encode(passWord)
				+ "&pass=SERVICE_PASS_PLACEHOLDER";
		
		/**
		 * Same body for AD login but sends the name as user_ad.
		 */
		String strEntity_AD = "ma_dviqly=" + maDVIQLY_DLUC + "&user_ad=" + Uri.encode(user) + "&mat_khau=" + Uri.encode(passWord)
				+ "&pass=SERVICE_PASS_PLACEHOLDER";
		TNVienObj tnvObj = new TNVienObj();

		public AsyntaskGetLogin(ArrayList<TNVienObj> mArrLogin) {
			this.mArrLogin = mArrLogin;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading(getString(R.string.processing));
		}

		@Override
		protected ArrayList<TNVienObj> doInBackground(Void... params) {
			// Both endpoints return a list; only its first element is used as the logged-in staff
			// record.
			if(isLoginAd){
				mArrLogin = new Get_LoginResponse(
						"http://service.example:8087/chamno_android.asmx/get_dangnhap_chamno_ad",
						strEntity_AD, contentType).getmArrgetLogin();
			}else{
				mArrLogin = new Get_LoginResponse(
						"http://service.example:8087/chamno_android.asmx/get_dang_nhap_asp",
						strEntity, contentType).getmArrgetLogin();
			}
			
			if (mArrLogin != null && mArrLogin.size() > 0) {
				if (mArrLogin.get(0) != null) {
					tnvObj = mArrLogin.get(0);
					// The server record is enriched with the selected company and power-unit codes
					// and names before being made the current user.
					tnvObj.setMA_DVI_QLY_CTY(maDVIQLY_CTY);
					tnvObj.setTEN_DVIQLY_CONG_TY(congty);
					tnvObj.setMA_DVI_QLY_DLUC(maDVIQLY_DLUC);
					tnvObj.setTEN_DVIQLY_DIEN_LUC(dienluc);
					if(isLoginAd){
						// For AD login the staff code returned by the server is kept; otherwise
						// the typed user name becomes the staff code.
						tnvObj.setMA_TNV(mArrLogin.get(0).getMA_TNV());
					}else{
						tnvObj.setMA_TNV(user);
					}
					tnvObj.setMAT_KHAU(md5(passWord));
					
					GlobalVariable.CURRENT_USER = tnvObj;
					if(!isLoginAd){
						// Non-AD logins are cached for offline use: an existing single row for
						// this user and unit is updated, otherwise a new row is inserted.
						if(tnVienDao.countTNV(user, maDVIQLY_DLUC) == 1){
							tnVienDao.updateOneRecordById(mMainActivity, tnvObj);
						}else{
							tnVienDao.addOneData(tnvObj);
						}
					}
				}
			}
			return mArrLogin;
		}

		@Override
		protected void onPostExecute(ArrayList<TNVienObj> mArr) {
			super.onPostExecute(mArr);
			disMissLoading();
			// Reads the field, which holds the same list returned by doInBackground; any non-empty
			// result counts as success.
			if (mArrLogin != null && mArrLogin.size() > 0) {
				startActivity(new Intent(getApplicationContext(), AMain.class));
				GlobalVariable.IS_SEND_USER_LOG = true;
				finish();
			} else {
				id_edt_password.requestFocus();
				if(isLoginAd){
					CommonHelper.showToast(getApplicationContext(),
							getResourceM().getString(R.string.login_ad_sai_info));
				}else{
					CommonHelper.showToast(getApplicationContext(),
							getResourceM().getString(R.string.login_sai_info));
				}
				
			}
		}
	}

	// get data coquan
	private class AsyntaskGetDienLuc extends AsyncTask<String, Void, ArrayList<DonViObj>> {
		ArrayList<DonViObj> mArrDonVi;
		String maCty;

		public AsyntaskGetDienLuc(ArrayList<DonViObj> mArrDonVi, String maCty) {
			this.mArrDonVi = mArrDonVi;
			this.maCty = maCty;
		}

		@Override
		protected void onPreExecute() {
			showLoading(getString(R.string.downloading));
		}

		@Override
		protected void onPostExecute(ArrayList<DonViObj> mArr) {
			super.onPostExecute(mArr);
			if (isGetDienLuc) {
				// A failed or empty fetch leaves the list empty, which is reported only when the
				// user opened the power-unit picker.
				if (mArrDonVi == null || mArrDonVi.size() == 0) {
					isGetDienLuc = false;
					CommonHelper.showToast(ALogin.this, getString(R.string.data_reload));
				}
			}
			disMissLoading();
		}

		@Override
		protected ArrayList<DonViObj> doInBackground(String... params) {
			try {
				ResultFromWebservice rs = new ResultFromWebservice();
				GetDienLucResponse gr = rs.getDienLuc(maCty);
				if (gr != null) {
					// The list is cleared only after a response arrives, so a failed call keeps
					// the previous units.
					mArrDonVi.clear();
					mArrDonVi.addAll(gr.getmArrDonvi());
					
					// The local cache for this company is rewritten only when the row count
					// differs from the fetched list.
					if(mArrDonVi.size() != donViDao.getArrayAllDVI_Where(maDVIQLY_CTY).size()){
						donViDao.deleteWhere(mMainActivity, maDVIQLY_CTY);
						donViDao.addArrayDataDLUC(mArrDonVi, maDVIQLY_CTY);
					}
				}
			} catch (Exception e) {
				Log.e("AsyntaskGetDienLuc", "Error" + e.toString());
			}
			return mArrDonVi;
		}

	}

	private class AsyntaskGetCty extends AsyncTask<String, Void, ArrayList<DonViObj>> {
		ArrayList<DonViObj> mArrDonVi;

		public AsyntaskGetCty(ArrayList<DonViObj> mArrDonVi) {
			this.mArrDonVi = mArrDonVi;
		}

		@Override
		protected void onPreExecute() {
			showLoading(getString(R.string.downloading));
		}

		@Override
		protected void onPostExecute(ArrayList<DonViObj> mArr) {
			super.onPostExecute(mArr);
			disMissLoading();
		}

		@Override
		protected ArrayList<DonViObj> doInBackground(String... params) {
			try {
				ResultFromWebservice rs = new ResultFromWebservice();
				GetCongTyResponse gr = rs.getCongTy();
				if (gr != null) {
					mArrDonVi.clear();
					mArrDonVi.addAll(gr.getmArrDonvi());
					
					// Same count comparison as for power units, but against all cached rows, and a
					// mismatch deletes the whole unit table before storing companies.
					if(mArrDonVi.size() != donViDao.getArrayAllDVI_Where("").size()){
						donViDao.deleteAll(mMainActivity);
						donViDao.addArrayDataCTY(mArrDonVi);
					}
				} else {
					CommonHelper.showToast(ALogin.this, getString(R.string.data_reload));
				}
			} catch (Exception e) {
				Log.e("AsyntaskGetCty", "Error" + e.toString());
			}
			return mArrDonVi;
		}
	}

	/**
	 * Returns the MD5 of the platform-default bytes of input as lowercase hex, with each byte
	 * passed through Integer.toHexString after masking to 0..255; if MD5 is unavailable it returns
	 * an empty string.
	 */
	public static String md5(String input) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            md5 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5 = "";
        }
        return md5;
    }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		isLoginAd = isChecked;
	}

}
