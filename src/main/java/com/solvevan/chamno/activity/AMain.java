/*
 * Shows the Kh_HangObj records of the chosen soGCS in a list. The user can filter them by text or,
 * in a selection mode, check several rows and submit them together. Records flow from Kh_HangDao
 * into mArrKHang, then into mArrKHangShow, either directly or through the search filter;
 * mArrKHangShow is the list the adapter draws. The counters soHDon_Chon and soTienGNo are kept in
 * step with the check flags in that list. A confirmed submit goes through CommonSetData when the
 * network is up, or straight to the local database when it is not. Both paths end by moving totals
 * on the SoGCSObj through update_HoaDon_ToDB.
 */
package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangAdapter;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.dialog.DialogDSSoGCS;
import com.solvevan.chamno.dialog.DialogExit;
import com.solvevan.chamno.dialog.Dialog_Info_GCS;
import com.solvevan.chamno.dialog.Dialog_Tuy_Chon_GCS;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.obtevo.edittext.CustomEditText;
import com.obtevo.edittext.DrawableClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The activity is its own click, touch, item and checked-change listener, and also the
 * ITF_LoadWSData callback that receives send results.
 */
public class AMain extends AParent implements AdapterView.OnItemClickListener,
		View.OnTouchListener, ITF_LoadWSData, CompoundButton.OnCheckedChangeListener {
	private LinearLayout id_ly_main;
	private ListView id_lv_ds_hoa_don;
	public DSKHangAdapter adapterDSKHang;
	private CheckBox id_cb_check_all;

	private CustomEditText id_edt_search, id_edt_so_gcs;
	private RelativeLayout id_rl_ngay_cno;
	private TextView id_tv_ngay_cno_detail, id_tv_so_hdon, id_tv_so_tien,
			id_tv_so_gcs;
	private Button id_btn_info;
	private ViewGroup id_ly_search, id_info_gach_no;
	private SoGCSObj gcsObj;

	/**
	 * mArrKHang holds every record loaded for soGCS, and mArrKHangSearch holds the filter hits.
	 * mArrKHangShow is the instance the adapter was built on, so it is only ever changed in place.
	 */
	private ArrayList<SoGCSObj> mArrSoGCS = new ArrayList<SoGCSObj>();
	private ArrayList<Kh_HangObj> mArrKHang = new ArrayList<Kh_HangObj>();
	private ArrayList<Kh_HangObj> mArrKHangSearch = new ArrayList<Kh_HangObj>();
	private ArrayList<Kh_HangObj> mArrKHangShow = new ArrayList<Kh_HangObj>();
	private Kh_HangDao khDao = new Kh_HangDao(this);
	private SoGCSDao soGCSDao = new SoGCSDao(this);

	/**
	 * An empty soGCS means no soGCS is chosen; onClick, showInfo_GachNo and loadDataToListKH test
	 * its length before acting.
	 */
	private String soGCS = "";
	/**
	 * Gates setCheckForListHD, so a programmatic uncheck of the checkbox does not uncheck every
	 * row.
	 */
	private boolean isCheckAll = false;
	// Properties for gach no tap the (multi)
	private int soHDon_Chon, soTienGNo;
	private Button id_btn_exit_option, id_btn_send_hdon;
	/**
	 * Selection mode flag, set only by showView_Option; it decides what a row tap and the back key
	 * do.
	 */
	public boolean isChooseOption = false;
	/**
	 * Passed to CommonSetData so that send results come back to onFinishedSendKHang.
	 */
	private ITF_LoadWSData itf_LoadWSData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Views must be found before listeners attach to them. initData runs last so that
		// showTitleHD replaces the "HD: 0 TT: 0" placeholder set in addListener.
		initCommonView(this);
		initComponent();
		addListener();
		initData();
		mMainActivity = this;
		itf_LoadWSData = this;
	}

	@Override
	protected void initComponent() {
		// The search panel, info panel and date row start hidden and appear only on demand.
		id_ly_search = findViewById(R.id.id_ly_search);
		hideView(id_ly_search);

		id_info_gach_no = findViewById(R.id.id_info_gach_no);
		hideView(id_info_gach_no);

		id_rl_ngay_cno = findViewById(R.id.id_rl_ngay_cno);
		hideView(id_rl_ngay_cno);

		id_btn_exit_option = this.findViewById(R.id.id_btn_exit_option);
		id_btn_send_hdon = this.findViewById(R.id.id_btn_send_hdon);
		id_tv_ngay_cno_detail = findViewById(R.id.id_tv_ngay_cno_detail);
		id_tv_so_hdon = findViewById(R.id.id_tv_so_hdon);
		id_tv_so_tien = findViewById(R.id.id_tv_so_tien);

		id_tv_so_gcs = findViewById(R.id.id_tv_so_gcs);
		id_btn_info = findViewById(R.id.id_btn_info);
		id_cb_check_all = findViewById(R.id.id_cb_check_all);
		hideView(id_cb_check_all);

		id_ly_main = findViewById(R.id.id_ly_main);
		id_edt_search = findViewById(R.id.id_edt_search);
		id_edt_so_gcs = findViewById(R.id.id_edt_so_gcs);

		adapterDSKHang = new DSKHangAdapter(this, mArrKHangShow);
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);
	}

	@Override
	protected void addListener() {
		id_edt_so_gcs.setOnClickListener(this);
		id_btn_exit_option.setOnClickListener(this);
		id_tv_ngay_cno_detail.setOnClickListener(this);
		id_btn_send_hdon.setOnClickListener(this);

		// search field icons: search on the left, clear on the right
		Drawable right = getResources().getDrawable(
				android.R.drawable.ic_delete);
		right.setBounds(0, 0, right.getIntrinsicHeight(),
				right.getIntrinsicHeight());
		Drawable left = getResources().getDrawable(
				android.R.drawable.ic_menu_search);
		left.setBounds(0, 0, left.getIntrinsicHeight(),
				left.getIntrinsicHeight());
		setEditTextSearchListener(id_edt_search, left, right);

		id_lv_ds_hoa_don.setOnItemClickListener(this);
		// Touching the main layout or the list hides the keyboard; see onTouch.
		id_ly_main.setOnTouchListener(this);
		id_lv_ds_hoa_don.setOnTouchListener(this);

		id_btn_info.setOnClickListener(this);
		id_tv_so_gcs.setOnClickListener(this);
		id_cb_check_all.setOnCheckedChangeListener(this);

		id_tv_title.setText("  HD: 0    TT: 0");
	}

	/**
	 * If any soGCS exists, the title shows the pending totals; otherwise the user is prompted with
	 * showDialog_Lay_Du_Lieu.
	 */
	private void initData() {
		mArrSoGCS.clear();
		mArrSoGCS.addAll(soGCSDao.getArrayAllSOGCS_TON());
		if (mArrSoGCS != null && mArrSoGCS.size() > 0) {
			showTitleHD();
		} else {
			showDialog_Lay_Du_Lieu();
		}

	}

	/**
	 * The list is re-read on every open so the dialog reflects the current data. The choice
	 * returns as TYPE_DIALOG_SOGCS in afterClickedItemOnDialog.
	 */
	private void showDialogSoGCS() {
		mArrSoGCS.clear();
		mArrSoGCS.addAll(soGCSDao.getArrayAllSOGCS_TON());
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DialogDSSoGCS dialog = new DialogDSSoGCS(this);
		dialog.showdialog(factory, mArrSoGCS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_exit_option:
			showView_Option(false);
			break;
		case R.id.id_btn_info:
			if (soGCS.length() > 0) {
				showDialog_TuyChon_GCS();
			}
			break;
		// Toggles the search panel, and hiding it also hides the keyboard. Text is only searched
		// while the panel is visible.
		case R.id.id_btn_right:
			if (id_ly_search.getVisibility() == View.VISIBLE) {
				hideView(id_ly_search);
				CommonHelper.hideKeyBoardWithEditext(AMain.this, id_edt_search);
			} else {
				showView(id_ly_search);
				id_edt_search.requestFocus();
			}
			break;
		case R.id.id_btn_send_hdon:
			// Needs at least one checked row and a date that passes check_Validate_Date_GNo. The
			// confirmation, whose text has the count (for example 3), returns as
			// TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON.
			if (soHDon_Chon > 0) {
				// Validate date of no
				if (CommonHelper.check_Validate_Date_GNo(id_tv_ngay_cno_detail
						.getText().toString())) {
					show_Dialog_ComFirm(GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON,
							getString(R.string.dialog_gno_option,
									Integer.valueOf(soHDon_Chon)));
				} else {
					CommonHelper.showWarning(AMain.this,
							getString(R.string.date_not_valid));
				}
			} else {
				CommonHelper.showWarning(AMain.this,
						getString(R.string.invoice_no_item));
			}

			break;
		case R.id.id_edt_so_gcs:
			// Selection mode is left first, so checks and counters are cleared before another
			// soGCS is picked.
			if (id_rl_ngay_cno.getVisibility() == View.VISIBLE) {
				showView_Option(false);
			}
			showDialogSoGCS();
			break;
		case R.id.id_tv_ngay_cno_detail:
			CommonHelper.datePicker(AMain.this, id_tv_ngay_cno_detail);
			break;
		case R.id.id_tv_so_gcs:
			// A tap on the label acts as a shortcut for the check-all box, but only while the box
			// is shown and the search text is empty.
			if (id_cb_check_all.getVisibility() == View.VISIBLE
					&& id_edt_search.length() == 0) {
				id_cb_check_all.performClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Only checked rows of mArrKHangShow are collected, so under a filter only the visible rows
	 * are sent. Each gets the chosen date; an empty selection sends nothing.
	 */
	private void gachNo_Online() {
		ArrayList<Kh_HangObj> mArrKH = new ArrayList<Kh_HangObj>();
		for (Kh_HangObj khObj : mArrKHangShow) {
			if (khObj != null && khObj.isCheck()) {
				khObj.setNGAY_GACH_NO(id_tv_ngay_cno_detail.getText()
						.toString());
				mArrKH.add(khObj);
			}
		}
		if (mArrKH != null && mArrKH.size() > 0) {
			CommonSetData sendDataKH = new CommonSetData(this, GlobalVariable.SEND_KHACH_HANG, itf_LoadWSData);
			sendDataKH.guiKhangTask(mArrKH);
		}
	}

	/**
	 * Checked rows are marked DA_GACH_NO_CLIENT with the date and saved. update_HoaDon_ToDB must
	 * read soHDon_Chon and soTienGNo before showView_Option(false) resets them to 0.
	 */
	private void gachNo_Offline() {
		ArrayList<Kh_HangObj> mArrKH = new ArrayList<Kh_HangObj>();
		for (Kh_HangObj khObj : mArrKHangShow) {
			if (khObj != null && khObj.isCheck()) {
				khObj.setGACHNO_CLIENT(GlobalVariable.DA_GACH_NO_CLIENT);
				khObj.setNGAY_GACH_NO(id_tv_ngay_cno_detail.getText()
						.toString());
				mArrKH.add(khObj);
			}
		}
		if (mArrKH != null && mArrKH.size() > 0) {
			khDao.updateArrayRecordById(AMain.this, mArrKH);
		}
		// Tru tong_tong hoa don
		update_HoaDon_ToDB(soGCS, soHDon_Chon, soTienGNo);
		showView_Option(false);
	}

	private void showDialog_TuyChon_GCS() {
		Dialog_Tuy_Chon_GCS dialog = new Dialog_Tuy_Chon_GCS(this);
		dialog.showdialog(getLayoutInflater());
	}

	/**
	 * Leaving selection mode hides the date row and checkbox, clears all checks and zeroes the
	 * counters. Entering it resets the counters, shows "0" labels and puts today's date in the
	 * date row.
	 */
	public void showView_Option(boolean isView) {
		if (!isView) {
			id_rl_ngay_cno.setVisibility(View.GONE);
			isChooseOption = false;
			clearCheckKHang(mArrKHangShow);
			soHDon_Chon = 0;
			soTienGNo = 0;
			id_cb_check_all.setVisibility(View.GONE);
			id_cb_check_all.setChecked(false);
		} else {
			isChooseOption = true;
			id_rl_ngay_cno.setVisibility(View.VISIBLE);
			soHDon_Chon = 0;
			soTienGNo = 0;
			id_tv_so_hdon.setText(getString(R.string.invoice_so_hoa_don) + " "
					+ soHDon_Chon);
			id_tv_so_tien
					.setText(getString(R.string.invoice_so_tien_chon)
							+ " "
							+ CommonHelper.devisionnumber(String
									.valueOf(soTienGNo)));
			id_tv_ngay_cno_detail.setText(CommonHelper.getCurrentDate());
			id_cb_check_all.setVisibility(View.VISIBLE);
		}
	}

	public void showInfo_GachNo() {
		if (soGCS.length() > 0) {
			Dialog_Info_GCS dialog = new Dialog_Info_GCS(AMain.this, khDao, soGCS);
			dialog.showdialog(getLayoutInflater());
		}
	}
	
	/**
	 * The count and total are queried by the CHUA_GACH_NO_CLIENT flag alone, with no soGCS
	 * argument.
	 */
	private void showTitleHD() {
		int soHD = khDao.getAll_HD_KHang(GlobalVariable.CHUA_GACH_NO_CLIENT);
		String soTien = khDao.getALL_Tong_Tien_KHang(GlobalVariable.CHUA_GACH_NO_CLIENT);
		id_tv_title.setText("  HD: " + soHD + "    TT:"
				+ CommonHelper.devisionnumber(soTien));
	}

	/**
	 * Back leaves selection mode first, and only outside it asks to exit.
	 */
	@Override
	public void onBackPressed() {
		if (isChooseOption) {
			showView_Option(false);
		} else {
			showDialog_Thoat();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the text fires the watcher's empty-text branch, which restores the full list
		// and re-enables the checkbox.
		if (id_edt_search != null) {
			id_edt_search.setText("");
		}
	}

	private void showDialog_Thoat() {
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DialogExit dialogExit = new DialogExit(this, getResourceM().getString(
				R.string.dialog_exit_confirm));
		dialogExit.showdialog_exit(factory);
	}

	@Override
	public void afterClickedItemOnDialog(int typeDialog, String nameObj) {
		super.afterClickedItemOnDialog(typeDialog, nameObj);
		// Clearing the search first makes the watcher restore mArrKHang before this branch
		// replaces the data.
		id_edt_search.setText("");
		if (typeDialog == GlobalVariable.TYPE_DIALOG_SOGCS) {
			soGCS = nameObj;
			id_edt_so_gcs.setText(soGCS);
			loadDataToListKH();
			hideView(id_ly_search);

		} else if (typeDialog == GlobalVariable.TYPE_DIALOG_XOA_DU_LIEU) {
			id_edt_so_gcs.setText("");
			soGCS = "";
			mArrKHang.clear();
			mArrSoGCS.clear();
			setDataKHListView(mArrKHang);
			hideView(id_ly_search);

		} else if (typeDialog == GlobalVariable.TYPE_DIALOG_LAY_DU_LIEU) {
			id_edt_so_gcs.setText("");
			soGCS = "";
			mArrKHang.clear();
			setDataKHListView(mArrKHang);
			hideView(id_ly_search);
		} else if (typeDialog == GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON) {
			// Network availability picks the path. The list is reloaded right away, and
			// onFinishedSendKHang reloads it again on the online path.
			if (CommonHelper.isNetworkAvailable(AMain.this)) {
				gachNo_Online();
			} else {
				gachNo_Offline();
			}
			loadDataToListKH();
		}
	}

	/**
	 * With no soGCS chosen, only the title is refreshed.
	 */
	private void loadDataToListKH() {
		if (soGCS.length() > 0) {
			mArrKHang.clear();
			mArrKHang.addAll(khDao.getArrayKh_Hang_Chua_GN(soGCS));
			setDataKHListView(mArrKHang);
		} else {
			showTitleHD();
		}
	}

	/**
	 * Copies into mArrKHangShow, so callers must not pass mArrKHangShow itself, or clear() would
	 * empty it before addAll.
	 */
	private void setDataKHListView(ArrayList<Kh_HangObj> mArrKHang) {
		showTitleHD();
		mArrKHangShow.clear();
		mArrKHangShow.addAll(mArrKHang);
		adapterDSKHang.refresh(mArrKHangShow);
	}

	/**
	 * Does nothing; row taps are handled in processOnItemClick.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ---nothing---
	}

	/**
	 * In selection mode a tap toggles the row and adjusts the counters; SO_TIEN must parse as an
	 * int. For example, with 5 rows and 4 checked, checking the fifth makes soHDon_Chon 5, which
	 * equals mArrKHang.size(), so the box is checked. Its listener then recomputes the same totals
	 * if the search is empty.
	 */
	@Override
	public void processOnItemClick(Kh_HangObj khObj) {
		if (isChooseOption) {
			khObj.setCheck(!khObj.isCheck());
			if (khObj.isCheck()) {
				soHDon_Chon++;
				soTienGNo += Integer.valueOf(khObj.getSO_TIEN());
				if (soHDon_Chon == mArrKHang.size()) {
					id_cb_check_all.setChecked(true);
					isCheckAll = true;
				}
			} else {
				soHDon_Chon--;
				soTienGNo -= Integer.valueOf(khObj.getSO_TIEN());
				if (id_cb_check_all.isChecked()
						|| soHDon_Chon < mArrKHang.size()) {
					// isCheckAll is cleared before setChecked(false). The checked-change listener
					// then finds it false and leaves the other rows checked.
					isCheckAll = false;
					id_cb_check_all.setChecked(false);
				}

			}
			id_tv_so_hdon.setText(getString(R.string.invoice_so_hoa_don) + " "
					+ soHDon_Chon);
			id_tv_so_tien
					.setText(getString(R.string.invoice_so_tien_chon)
							+ " "
							+ CommonHelper.devisionnumber(String
									.valueOf(soTienGNo)));
			adapterDSKHang.refresh(mArrKHangShow);
		} else {
			// Outside selection mode, the tap opens the detail screen with the soGCS looked up by
			// code.
			gcsObj = soGCSDao.getSOGCS_Where(soGCS);
			startActivity(khObj, gcsObj);
			hideView(id_info_gach_no);
		}
	}

	private void clearCheckKHang(ArrayList<Kh_HangObj> mArrKhang) {
		for (Kh_HangObj obj : mArrKhang) {
			obj.setCheck(false);
		}
		adapterDSKHang.refresh(mArrKhang);
	}

	/**
	 * Sends the record, the soGCS code and TYPE_HOA_DON_TON. The result is handled in
	 * onActivityResult.
	 */
	private void startActivity(Kh_HangObj hoaDonObj, SoGCSObj gcsObj) {
		Intent myIntent = new Intent(this, AHoaDonDetail.class);
		myIntent.putExtra(GlobalVariable.BUNDLE_HOADON, hoaDonObj);
		myIntent.putExtra(GlobalVariable.BUNDLE_SOGCS, gcsObj.getMA_SOGCS());
		myIntent.putExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, GlobalVariable.TYPE_HOA_DON_TON);
		startActivityForResult(myIntent, GlobalVariable.ACTIVITY_HOADON_DETAIL_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return, whatever resultCode is.
		loadDataToListKH();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.id_lv_ds_hoa_don:
			CommonHelper.hideKeyBoardWithEditext(AMain.this, id_edt_search);
			break;
		case R.id.id_ly_main:
			CommonHelper.hideKeyBoardWithEditext(AMain.this, id_edt_search);
			break;
		default:
			break;
		}
		// Returning false lets the list still scroll and receive taps after the keyboard is
		// hidden.
		return false;
	}

	private void setEditTextSearchListener(final CustomEditText edt, final Drawable left,
			final Drawable right) {
		// The clear icon is set up front only if text is already present; the watcher manages it
		// afterwards.
		if (edt.getText().toString().trim().length() > 0) {
			edt.setCompoundDrawables(left, null, right, null);
		}
		edt.addTextChangedListener(new TextWatcher() {

			// Text is searched only while the search panel is visible. Clearing the text, shown or
			// not, re-enables check-all, drops stale checks outside selection mode, and restores the
			// full list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String name = edt.getText().toString().trim();
				// Empty text is handled even while the panel is hidden. It re-enables check-all,
				// drops stale checks outside selection mode and restores the full list.
				if (id_ly_search.getVisibility() == View.VISIBLE || name.length() == 0) {
					if (name.length() > 0) {
						edt.setCompoundDrawables(left, null, right, null);
						search(edt.getText().toString().trim());
						id_cb_check_all.setEnabled(false);
					} else {
						id_cb_check_all.setEnabled(true);
						edt.setCompoundDrawables(left, null, null, null);
						if (!isChooseOption) {
							clearCheckKHang(mArrKHang);
						}
						setDataKHListView(mArrKHang);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Tapping the right icon empties the field, which runs the watcher's empty-text branch.
		edt.setDrawableClickListener(new DrawableClickListener() {
			public void onClick(DrawablePosition target) {
				switch (target) {
				case RIGHT:
					edt.setCompoundDrawables(left, null, null, null);
					edt.setText("");
					break;

				default:
					break;
				}
			}

		});
	}

	/**
	 * A record is skipped unless all five text fields pass checkValidString, even when another
	 * field would match. The name is matched after convertUnicodeToEngString, and the codes,
	 * address and ID_HDON are matched upper-cased. For example, "12" matches ID_HDON 3120.
	 */
	@SuppressLint("DefaultLocale") 
	private void search(String text) {
		mArrKHangSearch.clear();

		for (Kh_HangObj kh : mArrKHang) {
			if (CommonHelper.checkValidString(kh.getTEN_KHANG())
					&& CommonHelper.checkValidString(kh.getTEN_KHANG_ENG())
					&& CommonHelper.checkValidString(kh.getMA_KHANG())
					&& CommonHelper.checkValidString(kh.getMA_KHTT())
					&& CommonHelper.checkValidString(kh.getDCHI_KHANG())) {
				if (ConvertString
						.convertUnicodeToEngString(
								kh.getTEN_KHANG_ENG().toString().toUpperCase()
										.trim())
						.contains(
								ConvertString.convertUnicodeToEngString(text
										.toString().toUpperCase().trim()))
						|| kh.getMA_KHANG().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| kh.getMA_KHTT().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| kh.getDCHI_KHANG().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| String.valueOf(kh.getID_HDON()).toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())) {
					mArrKHangSearch.add(kh);
				}
			}
		}
		setDataKHListView(mArrKHangSearch);
	}

	/**
	 * ITF_LoadWSData callbacks this screen leaves empty.
	 */
	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj, boolean isSuccess,
			String strMessage) {
		
	}
	
	@Override
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang,
			boolean isSuccess) {

	}

	@Override
	public void onFinishedLoadSoGCS() {

	}

	@Override
	public void onFinishedLoadKHang() {
	}

	/**
	 * Leaves selection mode, reloads the list and moves only the successful count and amount. The
	 * message covers success only, failure only, or both; nothing is shown when both counts are 0.
	 */
	@Override
	public void onFinishedSendKHang(Kh_HangObj khObj, int soHDSucess,
			double soTienSucess, int soHDFail, String strError) {
		id_edt_search.setText("");

		showView_Option(false);
		loadDataToListKH();
		// Update So hoa don
		update_HoaDon_ToDB(soGCS, soHDSucess, soTienSucess);
		if (soHDSucess > 0 && soHDFail == 0) {
			CommonHelper.showWarning(
					AMain.this,
					soHDSucess
							+ " "
							+ getString(R.string.invoice_gui_hoa_don_success));
		} else if (soHDFail > 0 && soHDSucess == 0) {
			CommonHelper.showWarning(AMain.this, soHDFail
					+ " "
					+ getString(R.string.invoice_gui_hoa_don_fail));
		} else if (soHDSucess > 0 && soHDFail > 0) {
			CommonHelper.showWarning(
					AMain.this,
					soHDSucess
							+ " "
							+ getString(R.string.invoice_gui_hoa_don_success)
							+ soHDFail
							+ " " + getString(R.string.invoice_gui_hoa_don_fail));
		}
	}

	@Override
	public void onFinishedHuyKHang(Kh_HangObj khObj, boolean isSucess) {
	}

	@Override
	public void onFinishedInsertThongBaoNo(boolean isSuccess) {
	}

	/**
	 * Moves the count and amount from the TON totals to the HUY totals, with the money values
	 * stored as strings. For example, TON 10/"500000.0" with 2 and 120000 becomes TON
	 * 8/"380000.0", and HUY gains 2 and 120000. A SoGCSObj must exist for maGCS.
	 */
	private void update_HoaDon_ToDB(String maGCS, int soHDGNo, double soTienGNo) {
		SoGCSDao gcsDao = new SoGCSDao(AMain.this);
		SoGCSObj gcsObj = gcsDao.getSOGCS_Where(maGCS);
		gcsObj.setTSO_HDON_TON(gcsObj.getTSO_HDON_TON() - soHDGNo);
		gcsObj.setTSO_TIEN_TON(String.valueOf(Double.valueOf(gcsObj
				.getTSO_TIEN_TON()) - soTienGNo));

		gcsObj.setTSO_HDON_HUY(gcsObj.getTSO_HDON_HUY() + soHDGNo);
		gcsObj.setTSO_TIEN_HUY(String.valueOf(Double.valueOf(gcsObj
				.getTSO_TIEN_HUY()) + soTienGNo));
		AsyntaskUpdateSoGCS update = new AsyntaskUpdateSoGCS(gcsObj);
		update.execute();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Acts only when the search is empty. Checking sets isCheckAll; unchecking relies on the
	 * flag's current value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.id_cb_check_all
				&& id_edt_search.length() == 0) {
			if (isChecked)
				isCheckAll = true;
			setCheckForListHD(isChecked);
		}
	}

	/**
	 * Recomputes both counters from scratch over the shown rows; for example, SO_TIEN 100 and 250
	 * give 350 and a count of 2. It does nothing when isCheckAll is false or the list is empty.
	 */
	private void setCheckForListHD(boolean isCheck) {
		if (isCheckAll && mArrKHangShow.size() > 0) {
			soTienGNo = 0;
			soHDon_Chon = 0;
			for (int i = 0; i < mArrKHangShow.size(); i++) {
				Kh_HangObj khObj = mArrKHangShow.get(i);
				khObj.setCheck(isCheck);
				if (isCheck) {
					soTienGNo += Integer.valueOf(khObj.getSO_TIEN());
				}
			}
			if (isCheck) {
				soHDon_Chon = mArrKHangShow.size();
			} else {
				soHDon_Chon = 0;
				soTienGNo = 0;
			}
			id_tv_so_hdon.setText(getString(R.string.invoice_so_hoa_don) + " "
					+ soHDon_Chon);
			id_tv_so_tien
					.setText(getString(R.string.invoice_so_tien_chon)
							+ " "
							+ CommonHelper.devisionnumber(String
									.valueOf(soTienGNo)));
			adapterDSKHang.refresh(mArrKHangShow);
		}
	}

	/**
	 * Type 1 puts unchecked rows first, and any other type puts checked rows first. The sort is
	 * stable and touches only mArrKHangShow, so clearing the search restores the original order.
	 */
	@SuppressLint("NewApi") 
	public void sort_List_KH(int type) {
		
		if (type == 1) {
			Collections.sort(mArrKHangShow, new Comparator<Kh_HangObj>() {
				@Override
				public int compare(Kh_HangObj o1, Kh_HangObj o2) {
					return Boolean.compare(o1.isCheck(), o2.isCheck());
				}
			});
		} else {
			Collections.sort(mArrKHangShow, new Comparator<Kh_HangObj>() {
				@Override
				public int compare(Kh_HangObj o1, Kh_HangObj o2) {
					return Boolean.compare(o2.isCheck(), o1.isCheck());
				}
			});
		}
		adapterDSKHang.refresh(mArrKHangShow);
	}

	/**
	 * These callbacks are likewise empty.
	 */
	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang,
			boolean isSuccess) {

	}

	@Override
	public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang,
			boolean isSuccess) {
		
	}

	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj,
			boolean isSuccess, String strMessage) {
		
		
	}

	@Override
	public void onFinishedDSKHangHuyCatDien(
			ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
		
	}

	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj,
			boolean isSuccess, String strMessage) {
	}
}
