/*
 * Lists the customer records of one chosen book (soGCS) that are in the DA_GACH_NO_CLIENT state,
 * so that a record can be opened in the detail screen with the TYPE_HOA_DON_HUY status. initData
 * loads the book list, and tapping id_edt_so_gcs opens DialogDSSoGCS with it. The dialog's choice
 * comes back through afterClickedItemOnDialog, which sets soGCS and loads that book's records. The
 * full list lives in mArrKHang, search results in mArrKHangSearch, and either one is copied into
 * mArrKHangShow, the list the adapter displays. Returning from the detail screen reloads both the
 * records and the book list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSKHangAdapter;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.dialog.DialogDSSoGCS;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.obtevo.edittext.CustomEditText;
import com.obtevo.edittext.DrawableClickListener;

import java.util.ArrayList;

/**
 * Class hủy dữ liệu đã chấm nợ (ĐÃ CHẤM NỢ)
 */
public class AHuyHoaDon extends AParent implements AdapterView.OnItemClickListener, View.OnTouchListener {
	private LinearLayout id_ly_main;
	private ViewGroup id_info_gach_no, id_ly_search;
	private RelativeLayout id_rl_ngay_cno;
	private ListView id_lv_ds_hoa_don;
	private Button id_btn_info, id_btn_send_hdon;
	private TextView id_tv_so_hdon, id_tv_hd_chua_gn, id_tv_tien_chua_gn, id_tv_hd_da_gn, id_tv_tien_da_gn,
			id_tv_so_lan_huy_hd, id_tv_so_lan_in_hd;
	private CustomEditText id_edt_so_gcs, id_edt_search;
	public DSKHangAdapter adapterDSKHang;
	/**
	 * Book list passed to the selection dialog; refilled by initData and onActivityResult, and
	 * only cleared on TYPE_DIALOG_XOA_DU_LIEU.
	 */
	private ArrayList<SoGCSObj> mArrSoGCS = new ArrayList<SoGCSObj>();
	/**
	 * All records of the current soGCS; the source for both the unfiltered view and search.
	 */
	private ArrayList<Kh_HangObj> mArrKHang = new ArrayList<Kh_HangObj>();
	private ArrayList<Kh_HangObj> mArrKHangSearch = new ArrayList<Kh_HangObj>();
	/**
	 * The adapter was built with this exact instance, so its contents are replaced in place rather
	 * than the field being reassigned.
	 */
	private ArrayList<Kh_HangObj> mArrKHangShow = new ArrayList<Kh_HangObj>();
	private SoGCSObj gcsObj;
	private Kh_HangDao khDao = new Kh_HangDao(this);
	private SoGCSDao soGCSDao = new SoGCSDao(this);
	/**
	 * Empty means no book is chosen; showInfo_GachNo and setDataToListKH then do nothing.
	 */
	private String soGCS = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initCommonView(this);
		initComponent();
		addListener();
		initData();
	}

	@Override
	protected void initComponent() {
		id_ly_search = findViewById(R.id.id_ly_search);
		// activity_main is shared with other screens; panels and controls unused here start
		// hidden.
		hideView(id_ly_search);
		id_info_gach_no = findViewById(R.id.id_info_gach_no);
		hideView(id_info_gach_no);
		id_rl_ngay_cno = findViewById(R.id.id_rl_ngay_cno);
		hideView(id_rl_ngay_cno);
		id_btn_info = findViewById(R.id.id_btn_info);
		id_btn_send_hdon = findViewById(R.id.id_btn_send_hdon);
		hideView(id_btn_send_hdon);
		id_tv_so_hdon = findViewById(R.id.id_tv_so_hdon);
		hideView(id_tv_so_hdon);
		id_ly_main = findViewById(R.id.id_ly_main);
		id_edt_search = findViewById(R.id.id_edt_search);
		id_edt_so_gcs = findViewById(R.id.id_edt_so_gcs);
		id_tv_hd_chua_gn = findViewById(R.id.id_tv_hd_chua_gn);
		id_tv_tien_chua_gn = findViewById(R.id.id_tv_tien_chua_gn);
		id_tv_hd_da_gn = findViewById(R.id.id_tv_hd_da_gn);
		id_tv_tien_da_gn = findViewById(R.id.id_tv_tien_da_gn);
		id_tv_so_lan_huy_hd = findViewById(R.id.id_tv_so_lan_huy_hd);
		id_tv_so_lan_in_hd = findViewById(R.id.id_tv_so_lan_in_hd);
		adapterDSKHang = new DSKHangAdapter(this, mArrKHangShow);
		id_lv_ds_hoa_don = findViewById(R.id.id_lv_ds_hoa_don);
		id_lv_ds_hoa_don.setAdapter(adapterDSKHang);
	}

	@Override
	protected void addListener() {
		id_edt_so_gcs.setOnClickListener(this);

		// detect touchevent of edittext (search)
		Drawable right = getResources().getDrawable(android.R.drawable.ic_delete);
		// Width and height both use the intrinsic height, giving square icons;
		// setCompoundDrawables draws with these bounds, so they must be set first.
		right.setBounds(0, 0, right.getIntrinsicHeight(), right.getIntrinsicHeight());
		Drawable left = getResources().getDrawable(android.R.drawable.ic_menu_search);
		left.setBounds(0, 0, left.getIntrinsicHeight(), left.getIntrinsicHeight());
		setEditTextSearchListener(id_edt_search, left, right);

		id_lv_ds_hoa_don.setOnItemClickListener(this);
		id_ly_main.setOnTouchListener(this);
		id_lv_ds_hoa_don.setOnTouchListener(this);
		id_btn_info.setOnClickListener(this);
		// Placeholder title until showTitleHD in initData replaces it with real totals.
		id_tv_title.setText("  HD: 0    TT: 0");
	}

	private void initData() {
		mArrSoGCS.clear();
		mArrSoGCS.addAll(soGCSDao.getArrayAllSOGCS_HUY());
		showTitleHD();
	}

	private void showDialogSoGCS() {
		LayoutInflater factory = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DialogDSSoGCS dialog = new DialogDSSoGCS(this);
		dialog.showdialog(factory, mArrSoGCS);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_info:
			if (id_info_gach_no.getVisibility() == View.VISIBLE)
				hideView(id_info_gach_no);
			else
				showInfo_GachNo();
			break;
		// Toggles the search panel: hiding it also dismisses the keyboard, while showing it closes
		// the info panel and focuses the search field.
		case R.id.id_btn_right:
			if (id_ly_search.getVisibility() == View.VISIBLE) {
				hideView(id_ly_search);
				CommonHelper.hideKeyBoardWithEditext(this, id_edt_search);
			} else {
				showView(id_ly_search);
				hideView(id_info_gach_no);
				id_edt_search.requestFocus();
			}
			break;
		case R.id.id_edt_so_gcs:
			showDialogSoGCS();
			break;
		default:
			break;
		}
	}

	private void showInfo_GachNo() {
		// With no book chosen the info panel stays hidden and no queries are made.
		if (soGCS.length() > 0) {
			// Counts and amounts are read separately for the not-yet-cleared and cleared states of
			// the current book, plus cancel and print counts.
			int soHD_ChuaGN = khDao.getTong_HDon(soGCS, GlobalVariable.CHUA_GACH_NO_CLIENT);
			String soTien_ChuaGN = khDao.getTong_Tien(soGCS, GlobalVariable.CHUA_GACH_NO_CLIENT);
			int soHD_DaGN = khDao.getTong_HDon(soGCS, GlobalVariable.DA_GACH_NO_CLIENT);
			String soTien_DaGN = khDao.getTong_Tien(soGCS, GlobalVariable.DA_GACH_NO_CLIENT);
			int soLanHuy = khDao.get_So_Lan_Huy(soGCS);
			int soLanIn = khDao.get_So_Lan_In(soGCS);
			id_tv_hd_chua_gn.setText("" + soHD_ChuaGN);
			id_tv_tien_chua_gn.setText("" + CommonHelper.devisionnumber(soTien_ChuaGN));
			id_tv_hd_da_gn.setText("" + soHD_DaGN);
			id_tv_tien_da_gn.setText("" + CommonHelper.devisionnumber(soTien_DaGN));
			id_tv_so_lan_huy_hd.setText("" + soLanHuy);
			id_tv_so_lan_in_hd.setText("" + soLanIn);
			showView(id_info_gach_no);
		}
	}

	private void showTitleHD() {
		// Unlike the info panel, the title totals cover every customer in DA_GACH_NO_CLIENT, not
		// just the current book.
		int soHD = khDao.getAll_HD_KHang(GlobalVariable.DA_GACH_NO_CLIENT);
		String soTien = khDao.getALL_Tong_Tien_KHang(GlobalVariable.DA_GACH_NO_CLIENT);
		id_tv_title.setText("  HD: " + soHD + "    TT:" + CommonHelper.devisionnumber(soTien));
	}

	@Override
	public void afterClickedItemOnDialog(int typeDialog, String nameObj) {
		super.afterClickedItemOnDialog(typeDialog, nameObj);
		// Clearing the search first fires the text watcher; if the search panel is still visible,
		// it briefly shows the old mArrKHang before the branch below reloads or clears it.
		id_edt_search.setText("");
		if (typeDialog == GlobalVariable.TYPE_DIALOG_SOGCS) {
			soGCS = nameObj;
			id_edt_so_gcs.setText(soGCS);
			setDataToListKH();
			hideView(id_info_gach_no);
			hideView(id_ly_search);
		} else if (typeDialog == GlobalVariable.TYPE_DIALOG_XOA_DU_LIEU) {
			id_edt_so_gcs.setText("");
			soGCS = "";
			mArrKHang.clear();
			mArrSoGCS.clear();
			setDataKHListView(mArrKHang);
			hideView(id_info_gach_no);
			hideView(id_ly_search);
		}
	}

	private void setDataToListKH() {
		if (soGCS.length() > 0) {
			mArrKHang.clear();
			mArrKHang.addAll(khDao.getArrayKh_Hang_Da_GN(soGCS));
			setDataKHListView(mArrKHang);
		}
	}

	/**
	 * The parameter shadows the field; callers pass either mArrKHang or mArrKHangSearch, never
	 * mArrKHangShow, so clearing mArrKHangShow before addAll loses no data.
	 */
	private void setDataKHListView(ArrayList<Kh_HangObj> mArrKHang) {
		showTitleHD();
		mArrKHangShow.clear();
		mArrKHangShow.addAll(mArrKHang);
		adapterDSKHang.refresh(mArrKHangShow);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void processOnItemClick(Kh_HangObj khangObj) {
		super.processOnItemClick(khangObj);
		// The book object is looked up fresh by the current soGCS, because startActivity reads its
		// MA_SOGCS.
		gcsObj = soGCSDao.getSOGCS_Where(soGCS);
		startActivity(khangObj, gcsObj);
		hideView(id_info_gach_no);
	}

	private void startActivity(Kh_HangObj hoaDonObj, SoGCSObj gcsObj) {
		Intent myIntent = new Intent(this, AHoaDonDetail.class);
		myIntent.putExtra(GlobalVariable.BUNDLE_HOADON, hoaDonObj);
		myIntent.putExtra(GlobalVariable.BUNDLE_SOGCS, gcsObj.getMA_SOGCS());
		myIntent.putExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, GlobalVariable.TYPE_HOA_DON_HUY);
		// onActivityResult matches on this request code.
		startActivityForResult(myIntent, GlobalVariable.ACTIVITY_HOADON_DETAIL_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// update sogcs,listkh
		if (requestCode == GlobalVariable.ACTIVITY_HOADON_DETAIL_RESULT) {
			// Runs for any resultCode, so the list and book list are refetched whenever the detail
			// screen closes.
			setDataToListKH();
			mArrSoGCS.clear();
			mArrSoGCS.addAll(soGCSDao.getArrayAllSOGCS_HUY());
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.id_lv_ds_hoa_don:
			CommonHelper.hideKeyBoardWithEditext(this, id_edt_search);
			break;
		case R.id.id_ly_main:
			CommonHelper.hideKeyBoardWithEditext(this, id_edt_search);
			break;
		default:
			break;
		}
		// Returning false leaves the touch unconsumed, so the list still scrolls and receives item
		// clicks after the keyboard is hidden.
		return false;
	}

	/**
	 * search for any relative text
	 * 
	 * @param edt
	 */
	private void setEditTextSearchListener(final CustomEditText edt, final Drawable left, final Drawable right) {
		// Sets the initial icons; the clear icon is shown only when the field already has text.
		if (edt.getText().toString().trim().length() > 0)
			edt.setCompoundDrawables(left, null, right, null);
		edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String name = edt.getText().toString().trim();
				// Typing is ignored while the search panel is hidden.
				if (id_ly_search.getVisibility() == View.VISIBLE) {
					if (name.length() > 0) {
						edt.setCompoundDrawables(left, null, right, null);
						search(edt.getText().toString().trim());
					} else {
						edt.setCompoundDrawables(left, null, null, null);
						// An empty query restores the full, unfiltered list.
						setDataKHListView(mArrKHang);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		edt.setDrawableClickListener(new DrawableClickListener() {
			@Override
			public void onClick(DrawablePosition target) {
				switch (target) {
				case RIGHT:
					// Clearing the text fires onTextChanged, which restores the full list when the
					// panel is visible.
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
	 * key search: ten khach hang, ma khang, ma khtt, dchi kh, dt kh, id hdon
	 * 
	 * @param text
	 */
	@SuppressLint("DefaultLocale")
	private void search(String text) {
		// Records missing a name, MA_KHANG, MA_KHTT or address are skipped. Others match if any
		// field contains the trimmed, upper-cased query. The name is compared after
		// convertUnicodeToEngString on both sides; for example, query "12" matches ID_HDON 4123
		// through String.valueOf.
		mArrKHangSearch.clear();
		for (Kh_HangObj kh : mArrKHang)
			if (CommonHelper.checkValidString(kh.getTEN_KHANG()) && CommonHelper.checkValidString(kh.getMA_KHANG())
					&& CommonHelper.checkValidString(kh.getMA_KHANG())
					&& CommonHelper.checkValidString(kh.getMA_KHTT())
					&& CommonHelper.checkValidString(kh.getDCHI_KHANG()))
				if (ConvertString.convertUnicodeToEngString(kh.getTEN_KHANG().toString().toUpperCase().trim())
						.contains(ConvertString.convertUnicodeToEngString(text.toString().toUpperCase().trim()))
						|| kh.getMA_KHANG().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| kh.getMA_KHTT().toString().toUpperCase().trim().contains(text.toString().toUpperCase().trim())
						|| kh.getDCHI_KHANG().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| kh.getSO_DTHOAI().toString().toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim())
						|| String.valueOf(kh.getID_HDON()).toUpperCase().trim()
								.contains(text.toString().toUpperCase().trim()))
					mArrKHangSearch.add(kh);
		// Displays the results and refreshes the title; no match gives an empty list.
		setDataKHListView(mArrKHangSearch);
	}
}
