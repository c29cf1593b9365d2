/*
 * Abstract base for the app's screens. It builds the shared top bar, picking which buttons show,
 * their icons and the title from the concrete subclass type, and on the main screen it also fills
 * the navigation drawer, whose item clicks open dialogs or other screens. It keeps one reusable
 * loading dialog, a language-specific resource lookup, helpers for clearable text fields and file
 * sharing, and background tasks that write one record through a DAO. Bluetooth printing runs
 * through a handler that forwards messages to the live activity, plus lifecycle hooks that start
 * the shared print service on resume and stop it when the main screen is destroyed. Subclasses
 * must call initCommonView after their layout is set, because it finds views by id.
 */
package com.solvevan.chamno.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.NavDrawerSlideMenuAdapter;
import com.solvevan.chamno.bltprinter.BluetoothPrintService;
import com.solvevan.chamno.bltprinter.DeviceList;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.dao.SoGCSDao;
import com.solvevan.chamno.dialog.DialogConfirm;
import com.solvevan.chamno.dialog.DialogDoiMatKhau;
import com.solvevan.chamno.dialog.DialogGuiServer;
import com.solvevan.chamno.dialog.DialogLayTuSerVer;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.helper.ShareReferenceConfig;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.SlideMenuObj;
import com.solvevan.chamno.objects.SoGCSObj;
import com.obtevo.edittext.CustomEditText;
import com.obtevo.edittext.DrawableClickListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("NewApi")
public abstract class AParent extends Activity implements OnClickListener {

	/**
	 * Created on the first showLoading call and reused by later calls, so at most one loading
	 * dialog exists per activity.
	 */
	private ProgressDialog dialogLoading;
	/**
	 * Top bar views. They stay null until initCommonView runs, and every branch there dereferences
	 * them, so the layout must contain all these ids.
	 */
	protected ViewGroup id_ly_topbar, id_ly_left, id_ly_center, id_ly_right;
	protected Button id_btn_left, id_btn_left2, id_btn_left3, id_btn_right, id_btn_right2, id_btn_right3;
	protected TextView id_tv_title, id_tv_title_sub;

	/**
	 * The drawer listener passes this as the package context of every Intent it builds, so it must
	 * be non-null before a drawer item that opens a screen is clicked.
	 */
	protected AMain mMainActivity;

	/**
	 * The drawer fields are assigned only by initSlideMenu, which runs only for AMain, so
	 * showSlideMenu and closeSideMenu would hit null on any other screen.
	 */
	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	protected ActionBarDrawerToggle mDrawerToggle;
	public ArrayList<SlideMenuObj> mArrNavDrawerItems;
	public NavDrawerSlideMenuAdapter adapterSlideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Abstract hooks that this class never calls itself; each subclass decides when to wire
	 * listeners and build its views.
	 */
	protected abstract void addListener();

	protected abstract void initComponent();

	protected void showView(View v) {
		v.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE removes the view from layout entirely, so the remaining top bar items shift into its
	 * space, unlike INVISIBLE.
	 */
	protected void hideView(View v) {
		v.setVisibility(View.GONE);
	}

	/**
	 * First registers this activity as the click listener for all six buttons, then takes the
	 * first instanceof branch that matches. Every branch except AViewDocument sets a title, and
	 * every branch replaces the left button's listener, so the subclass onClick only receives
	 * clicks from the other buttons. A subclass that matches no branch keeps the generic listeners
	 * and the visibility defined in its layout.
	 */
	protected void initCommonView(final AParent activity) {
		this.id_ly_topbar = findViewById(R.id.id_ly_topbar);
		this.id_ly_left = findViewById(R.id.id_ly_left);
		this.id_ly_center = findViewById(R.id.id_ly_center);
		this.id_ly_right = findViewById(R.id.id_ly_right);

		this.id_btn_left = findViewById(R.id.id_btn_left);
		this.id_btn_left2 = findViewById(R.id.id_btn_left2);
		this.id_btn_left3 = findViewById(R.id.id_btn_left3);
		this.id_btn_right = findViewById(R.id.id_btn_right);
		this.id_btn_right2 = findViewById(R.id.id_btn_right2);
		this.id_btn_right3 = findViewById(R.id.id_btn_right3);

		this.id_tv_title = findViewById(R.id.id_tv_title);
		this.id_tv_title_sub = findViewById(R.id.id_tv_title_sub);

		id_btn_left.setOnClickListener(this);
		id_btn_left2.setOnClickListener(this);
		id_btn_left3.setOnClickListener(this);
		id_btn_right.setOnClickListener(this);
		id_btn_right2.setOnClickListener(this);
		id_btn_right3.setOnClickListener(this);

		// The drawer is built before the left button is wired, because that button opens the
		// drawer and showSlideMenu needs mDrawerLayout set.
		if (activity instanceof AMain) {
			initSlideMenu();

			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			// A marquee only scrolls while the TextView is selected or focused, so
			// setSelected(true) is what starts the long title moving.
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);
			id_tv_title.setTextColor(getResources().getColor(R.color.xanhladam));

			// This replaces the listener set above, so a left tap opens the drawer and never
			// reaches the subclass onClick.
			id_btn_left.setBackgroundResource(R.drawable.ic_menu);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showSlideMenu();
				}
			});

			// The right button keeps the activity as its listener, so the search tap is handled by
			// the subclass's own onClick.
			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
			
		} else if (activity instanceof AHuyHoaDon) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			id_tv_title.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
			
		} else if (activity instanceof AHoaDonDetail) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			// Unlike the other branches, this title is a fixed string resource from the device
			// locale, and the right button shows an email icon instead of search.
			id_tv_title.setText(getResources().getString(R.string.invoice_info));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
			id_btn_right.setBackgroundResource(android.R.drawable.ic_dialog_email);
		} else if (activity instanceof ALienHe) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			// The right button is hidden here and on the next two screens, so these screens only
			// offer back navigation. No marquee or colour is applied to their titles.
			hideView(id_btn_right);

			id_tv_title.setText(getResources().getString(R.string.sliding_lien_he));

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else if (activity instanceof ATongHop) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			hideView(id_btn_right);

			id_tv_title.setText(getResources().getString(R.string.sliding_tong_hop_so_lieu));

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else if (activity instanceof ATimKiemHDon) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			hideView(id_btn_right);

			// This title goes through getResourceM, so it follows the in-app language setting
			// rather than the device locale used for the other titles.
			id_tv_title.setText(getResourceM().getString(R.string.tim_kiem_hdon_title));

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else if (activity instanceof AViewDocument) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			// No title is set in this branch, so the title keeps whatever text the layout or the
			// subclass gives it.
			id_btn_right.setBackgroundResource(R.drawable.ic_share);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		} else if (activity instanceof ADsKHangTDoi) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			id_tv_title.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
			
		} else if (activity instanceof ADsKHangTBaoLan2) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			id_tv_title.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
			
		} else if (activity instanceof AThuTienDongCat) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			id_tv_title.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
		} else if (activity instanceof AHuyDongCat) {
			showView(id_btn_left);
			hideView(id_btn_left2);
			hideView(id_btn_left3);
			hideView(id_btn_right2);
			hideView(id_btn_right3);
			hideView(id_tv_title_sub);
			showView(id_btn_right);

			id_tv_title.setText("");
			id_tv_title.setTextColor(getResources().getColor(R.color.dodam));
			id_tv_title.setEllipsize(TruncateAt.MARQUEE);
			id_tv_title.setSelected(true);

			id_btn_left.setBackgroundResource(R.drawable.ic_back);
			id_btn_left.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});

			id_btn_right.setBackgroundResource(android.R.drawable.ic_menu_search);
		}
	}

	/**
	 * Dismissing before reconfiguring lets repeated calls, for example a second step of a long
	 * task, replace the message in place instead of stacking dialogs.
	 */
	public void showLoading(String message) {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
		if (dialogLoading == null) {
			dialogLoading = new ProgressDialog(this);
		}
		dialogLoading.setTitle(getResources().getString(R.string.app_name));
		dialogLoading.setMessage(message);
		// Both flags make the dialog impossible to close by the user, so every caller must reach
		// disMissLoading, including on error paths.
		dialogLoading.setCanceledOnTouchOutside(false);
		dialogLoading.setCancelable(false);
		dialogLoading.show();
	}

	/**
	 * Does nothing if showLoading was never called.
	 */
	public void disMissLoading() {
		if (dialogLoading != null) {
			dialogLoading.dismiss();
		}
	}

	/**
	 * Language type 2 selects German. Type 1 and every other value, including unset, fall back to
	 * English. It returns a new Resources each call, from a copy of the configuration. It does
	 * not change what getResources() returns for the rest of the activity.
	 */
	public Resources getResourceM() {
		// The configuration is copied, so changing its locale affects only the Resources built
		// from it.
		Configuration conf = new Configuration(getResources().getConfiguration());
		if (ShareReferenceConfig.getConfigInstance(getApplicationContext()).getLanguageType() == 1) {
			conf.locale = new Locale("en");
		} else if (ShareReferenceConfig.getConfigInstance(getApplicationContext()).getLanguageType() == 2) {
			conf.locale = new Locale("de");
		} else {
			conf.locale = new Locale("en");
		}
		return createConfigurationContext(conf).getResources();
	}

	/**
	 * Rebuilds the drawer rows in display order after clearing the list. The click handler
	 * compares the row position with the SLIDING_ constants, so adding, removing or reordering a
	 * row here must keep each row's index equal to the constant it carries. Labels use
	 * getResources and so follow the device locale. mArrNavDrawerItems must already exist.
	 */
	public void addData2SlideMenu() {
		SlideMenuObj menu_lay_so_lieu = new SlideMenuObj();
		SlideMenuObj menu_tonghop_bban_giao = new SlideMenuObj();
		SlideMenuObj menu_tonghop_tnv = new SlideMenuObj();
		SlideMenuObj menu_tonghop_donvi = new SlideMenuObj();
		SlideMenuObj menu_day_so_lieu = new SlideMenuObj();
		SlideMenuObj menu_xoa_du_lieu = new SlideMenuObj();
		SlideMenuObj menu_doi_mat_khau = new SlideMenuObj();
		SlideMenuObj menu_dang_xuat = new SlideMenuObj();
		SlideMenuObj menu_ttin_lienhe = new SlideMenuObj();
		SlideMenuObj menu_huy_gach_no = new SlideMenuObj();
		SlideMenuObj menu_tim_kiem_hoa_don = new SlideMenuObj();
		SlideMenuObj menu_xem_khang_thay_doi = new SlideMenuObj();
		SlideMenuObj menu_ds_khang_tbao_lan2 = new SlideMenuObj();
		SlideMenuObj menu_thu_tien_dong_cat = new SlideMenuObj();
		SlideMenuObj menu_huy_thu_tien_dong_cat = new SlideMenuObj();

		mArrNavDrawerItems.clear();

		menu_lay_so_lieu.setMaSlideMenu(GlobalVariable.SLIDING_MENU_LAYSOLIEU);
		menu_lay_so_lieu.setTenSlideMenu(getResources().getString(R.string.sliding_lay_so_lieu));
		mArrNavDrawerItems.add(menu_lay_so_lieu);

		menu_tonghop_bban_giao.setMaSlideMenu(GlobalVariable.SLIDING_MENU_TH_SOLIEU_BBG);
		menu_tonghop_bban_giao.setTenSlideMenu(getResources().getString(R.string.sliding_tong_hop_so_lieu_bbgiao));
		mArrNavDrawerItems.add(menu_tonghop_bban_giao);

		menu_tonghop_tnv.setMaSlideMenu(GlobalVariable.SLIDING_MENU_TH_SOLIEU_TNV);
		menu_tonghop_tnv.setTenSlideMenu(getResources().getString(R.string.sliding_tong_hop_so_lieu_tnv));
		mArrNavDrawerItems.add(menu_tonghop_tnv);

		menu_tonghop_donvi.setMaSlideMenu(GlobalVariable.SLIDING_MENU_TH_SOLIEU_DVI);
		menu_tonghop_donvi.setTenSlideMenu(getResources().getString(R.string.sliding_tong_hop_so_lieu_dvi));
		mArrNavDrawerItems.add(menu_tonghop_donvi);

		menu_huy_gach_no.setMaSlideMenu(GlobalVariable.SLIDING_MENU_HUY_GACH_NO);
		menu_huy_gach_no.setTenSlideMenu(getResources().getString(R.string.sliding_huy_gach_no));
		mArrNavDrawerItems.add(menu_huy_gach_no);

		menu_day_so_lieu.setMaSlideMenu(GlobalVariable.SLIDING_MENU_DAYSOLIEU);
		menu_day_so_lieu.setTenSlideMenu(getResources().getString(R.string.sliding_day_so_lieu));
		mArrNavDrawerItems.add(menu_day_so_lieu);

		menu_tim_kiem_hoa_don.setMaSlideMenu(GlobalVariable.SLIDING_MENU_TIM_KIEM_HDON);
		menu_tim_kiem_hoa_don.setTenSlideMenu(getResources().getString(R.string.sliding_tim_kiem_hoa_don));
		mArrNavDrawerItems.add(menu_tim_kiem_hoa_don);

		menu_xem_khang_thay_doi.setMaSlideMenu(GlobalVariable.SLIDING_DS_KHANG_THAYDOI);
		menu_xem_khang_thay_doi.setTenSlideMenu(getResources().getString(R.string.sliding_xem_khach_hang_thay_doi));
		mArrNavDrawerItems.add(menu_xem_khang_thay_doi);

		menu_ds_khang_tbao_lan2.setMaSlideMenu(GlobalVariable.SLIDING_DS_KHANG_TBAO_LAN2);
		menu_ds_khang_tbao_lan2.setTenSlideMenu(getResources().getString(R.string.sliding_ds_khang_thongbao_lan2));
		mArrNavDrawerItems.add(menu_ds_khang_tbao_lan2);

		menu_thu_tien_dong_cat.setMaSlideMenu(GlobalVariable.SLIDING_MENU_THU_TIEN_DONG_CAT);
		menu_thu_tien_dong_cat.setTenSlideMenu(getResources().getString(R.string.sliding_thu_tien_dong_cat_dien));
		mArrNavDrawerItems.add(menu_thu_tien_dong_cat);

		menu_huy_thu_tien_dong_cat.setMaSlideMenu(GlobalVariable.SLIDING_MENU_HUY_THU_TIEN_DONG_CAT);
		menu_huy_thu_tien_dong_cat.setTenSlideMenu(getResources().getString(R.string.sliding_huy_thu_tien_dong_cat_dien));
		mArrNavDrawerItems.add(menu_huy_thu_tien_dong_cat);

		menu_xoa_du_lieu.setMaSlideMenu(GlobalVariable.SLIDING_MENU_XOASOLIEU);
		menu_xoa_du_lieu.setTenSlideMenu(getResources().getString(R.string.sliding_xoa_du_lieu));
		mArrNavDrawerItems.add(menu_xoa_du_lieu);

		menu_doi_mat_khau.setMaSlideMenu(GlobalVariable.SLIDING_MENU_DOIMK);
		menu_doi_mat_khau.setTenSlideMenu(getResources().getString(R.string.sliding_doi_mat_khau));
		mArrNavDrawerItems.add(menu_doi_mat_khau);

		menu_dang_xuat.setMaSlideMenu(GlobalVariable.SLIDING_MENU_DANGXUAT);
		menu_dang_xuat.setTenSlideMenu(getResources().getString(R.string.sliding_dang_xuat));
		mArrNavDrawerItems.add(menu_dang_xuat);

		menu_ttin_lienhe.setMaSlideMenu(GlobalVariable.SLIDING_MENU_TTIN_LHE);
		menu_ttin_lienhe.setTenSlideMenu(getResources().getString(R.string.sliding_lien_he));
		mArrNavDrawerItems.add(menu_ttin_lienhe);
	}

	/**
	 * The list is created before addData2SlideMenu because that method clears and fills it. The
	 * same list instance is then handed to the adapter.
	 */
	protected void initSlideMenu() {
		mDrawerLayout = findViewById(R.id.drawer_layout);
		mDrawerList = findViewById(R.id.list_slidermenu);

		mArrNavDrawerItems = new ArrayList<SlideMenuObj>();
		addData2SlideMenu();

		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());

		adapterSlideMenu = new NavDrawerSlideMenuAdapter(getApplicationContext(), mArrNavDrawerItems);
		mDrawerList.setAdapter(adapterSlideMenu);
	}

	/**
	 * Returns true for every item, so options menu selections are consumed without any action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Dispatches on the row index rather than on the SlideMenuObj code, which is why row
			// order in addData2SlideMenu matters.
			switch (position) {
			case GlobalVariable.SLIDING_MENU_LAYSOLIEU:// Lay so lieu
				showDialog_Lay_Du_Lieu();
				break;
			case GlobalVariable.SLIDING_MENU_TH_SOLIEU_BBG:// Tong hop bien ban giao
				// The summary screens load a web page, so the network is checked first and a toast
				// is shown instead of opening the screen when it is unavailable.
				if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
					Intent intentBBanGiao = new Intent(mMainActivity, ATongHop.class);
					// The page address carries the logged-in user's unit and staff codes as query
					// values, so GlobalVariable.CURRENT_USER must be set before the drawer is
					// used.
					intentBBanGiao.putExtra(GlobalVariable.BDL_URL_WEB_VIEW,
							"https://portal.example/chamno/Mobile/Tonno_BBgiao.aspx?dvql="
								+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "&tnv="
								+ GlobalVariable.CURRENT_USER.getMA_TNV());
					// The second extra tells ATongHop which of the three summary pages it is
					// showing.
					intentBBanGiao.putExtra(GlobalVariable.BDL_URL_WEB_VIEW_DETAIL, GlobalVariable.TYPE_WEB_VIEW_BBGIAO);
					startActivity(intentBBanGiao);
				} else {
					CommonHelper.showToast(getApplicationContext(), getString(R.string.check_internet));
				}
				
				
				break;
			case GlobalVariable.SLIDING_MENU_TH_SOLIEU_TNV:// Tong hop TNV
				if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
					Intent intentTHopTNV = new Intent(mMainActivity, ATongHop.class);
					intentTHopTNV.putExtra(GlobalVariable.BDL_URL_WEB_VIEW,
							"https://portal.example/chamno/Mobile/Thop_TNV.aspx?dvql="
								+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "&tnv="
								+ GlobalVariable.CURRENT_USER.getMA_TNV());
					intentTHopTNV.putExtra(GlobalVariable.BDL_URL_WEB_VIEW_DETAIL, GlobalVariable.TYPE_WEB_VIEW_TNV);
					startActivity(intentTHopTNV);
				} else {
					CommonHelper.showToast(getApplicationContext(), getString(R.string.check_internet));
				}
				break;
			case GlobalVariable.SLIDING_MENU_TH_SOLIEU_DVI:// Tong hop don vi
				if (CommonHelper.isNetworkAvailable(getApplicationContext())) {
					Intent intentTHopDvi = new Intent(mMainActivity, ATongHop.class);
					intentTHopDvi.putExtra(GlobalVariable.BDL_URL_WEB_VIEW,
							"https://portal.example/chamno/Mobile/TongHop.aspx?dvql="
								+ GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC() + "&tnv="
								+ GlobalVariable.CURRENT_USER.getMA_TNV());
					intentTHopDvi.putExtra(GlobalVariable.BDL_URL_WEB_VIEW_DETAIL, GlobalVariable.TYPE_WEB_VIEW_DVI);
					startActivity(intentTHopDvi);
				} else {
					CommonHelper.showToast(getApplicationContext(), getString(R.string.check_internet));
				}
				break;
			case GlobalVariable.SLIDING_MENU_HUY_GACH_NO:// Huy gach no
				Intent intentHuyGachNo = new Intent(mMainActivity, AHuyHoaDon.class);
				// Started for a result with its own request code, so the opener's onActivityResult
				// can tell this return apart from the search screen's.
				startActivityForResult(intentHuyGachNo, GlobalVariable.ACTIVITY_HUY_GACH_NO_RESULT);
				break;
			case GlobalVariable.SLIDING_MENU_DAYSOLIEU:// Day so lieu
				showDialog_Gui_Du_Lieu();
				break;
			case GlobalVariable.SLIDING_MENU_TIM_KIEM_HDON:// Tim Kiem Hoa Don
				Intent intentTimKiemHDon = new Intent(mMainActivity, ATimKiemHDon.class);
				startActivityForResult(intentTimKiemHDon, GlobalVariable.ACTIVITY_TIM_KIEM_HDON_RESULT);
				break;
			case GlobalVariable.SLIDING_DS_KHANG_THAYDOI:// Xem khang hang thay doi
				Intent intentDSKHangTDoi = new Intent(mMainActivity, ADsKHangTDoi.class);
				startActivity(intentDSKHangTDoi);
				break;
			case GlobalVariable.SLIDING_DS_KHANG_TBAO_LAN2:// Ds khach hang thong bao lan 2
				Intent intentDSKHangTBaoLan2 = new Intent(mMainActivity, ADsKHangTBaoLan2.class);
				startActivity(intentDSKHangTBaoLan2);
				break;
			case GlobalVariable.SLIDING_MENU_THU_TIEN_DONG_CAT:// Thu tien dong cat dien
				Intent intentAThuTienDongCat = new Intent(mMainActivity, AThuTienDongCat.class);
				startActivity(intentAThuTienDongCat);
				break;
			case GlobalVariable.SLIDING_MENU_HUY_THU_TIEN_DONG_CAT:// Huy thu tien dong cat dien
				Intent intentAHuyDongCat = new Intent(mMainActivity, AHuyDongCat.class);
				startActivity(intentAHuyDongCat);
				break;
			case GlobalVariable.SLIDING_MENU_XOASOLIEU:// Xoa Du Lieu
				// The dialog type constant lets the confirm dialog distinguish a data wipe from a
				// logout, which also uses show_Dialog_ComFirm below.
				show_Dialog_ComFirm(GlobalVariable.TYPE_DIALOG_XOA_DU_LIEU, getString(R.string.dialog_del_confirm));
				break;
			case GlobalVariable.SLIDING_MENU_DOIMK:
				show_Dialog_DoiMK();
				break;
			case GlobalVariable.SLIDING_MENU_DANGXUAT:
				show_Dialog_ComFirm(GlobalVariable.TYPE_DIALOG_DANG_XUAT, getString(R.string.dialog_logout_confirm));
				break;
			case GlobalVariable.SLIDING_MENU_TTIN_LHE:
				Intent intent = new Intent(mMainActivity, ALienHe.class);
				startActivity(intent);
				break;
			default:
				break;
			}

			// Runs after every click, including positions that match no case, so the drawer always
			// closes.
			closeSideMenu();
		}
	}

	public void showSlideMenu() {
		mDrawerLayout.openDrawer(mDrawerList); // Left
	}

	public void closeSideMenu() {
		mDrawerLayout.closeDrawer(mDrawerList); // Left
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Turns a CustomEditText into a clearable field: the right drawable appears only while the
	 * trimmed text is non-empty, and tapping it clears the text. Example: typing "  " gives a
	 * trimmed length of 0, so only the left drawable shows. setCompoundDrawables uses each
	 * drawable's existing bounds, so callers must set bounds on left and right first or they draw
	 * with zero size.
	 */
	public void setEditTextListener(final CustomEditText edt, final Drawable left, final Drawable right) {
		// Covers text present before the watcher is attached, since onTextChanged only fires on
		// later edits.
		if (edt.getText().toString().trim().length() > 0) {
			edt.setCompoundDrawables(left, null, right, null);
		}
		// *************** addTextChangedListener *****************
		edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = edt.getText().toString().trim().length();
				if (length > 0) {
					edt.setCompoundDrawables(left, null, right, null);
				} else {
					edt.setCompoundDrawables(left, null, null, null);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// ************ Drawable Click Listener ****************
		edt.setDrawableClickListener(new DrawableClickListener() {
			public void onClick(DrawablePosition target) {
				switch (target) {
				case RIGHT:
					// setText("") also triggers onTextChanged, which removes the right drawable
					// again, so the explicit call only makes the change immediate.
					edt.setCompoundDrawables(left, null, null, null);
					edt.setText("");
					break;
				default:
					break;
				}
			}
		});

		// ***************** Focus Listener ***********************
		edt.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Any validation error shown on the field is cleared whenever it gains or loses
				// focus.
				edt.setError(null);
			}
		});
	}

	/**
	 * Shares the file through the system chooser as an attachment stream, with the app name as
	 * subject and a fixed message body.
	 */
	public void forwardDocument(File file) {

		Intent i = new Intent(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
		i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_file_mtb));
		i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		i.setType("text/plain");
		startActivity(Intent.createChooser(i, getResources().getString(R.string.share_doc)));
	}

	/**
	 * Each call builds a new DialogConfirm bound to this activity, with typeDialog identifying
	 * which action is being confirmed.
	 */
	public void show_Dialog_ComFirm(int typeDialog, String message) {
		final DialogConfirm dialog = new DialogConfirm(this, typeDialog, message);
		dialog.showDialog(getLayoutInflater());
	}

	private void show_Dialog_DoiMK() {
		final DialogDoiMatKhau dialog = new DialogDoiMatKhau(this);
		dialog.showdialogDoiMatKhau(getLayoutInflater());
	}

	/**
	 * Does nothing in the base class; a subclass overrides it to act on the dialog type and value
	 * it receives.
	 */
	public void afterClickedItemOnDialog(int typeDialog, String value) {

	}

	/**
	 * Returns true when the DAO reports at least one customer record stored offline, and false for
	 * an empty result.
	 */
	public boolean check_ListKH_Offline() {
		ArrayList<Kh_HangObj> mArr_Offline = new ArrayList<Kh_HangObj>();
		Kh_HangDao dao = new Kh_HangDao(AParent.this);
		mArr_Offline.addAll(dao.getArrayKh_Hang_Offline());
		if (mArr_Offline != null && mArr_Offline.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Both server dialogs are built fresh on each call and bound to this activity.
	 */
	public void showDialog_Gui_Du_Lieu() {
		DialogGuiServer dialogGuiServer = new DialogGuiServer(AParent.this);
		dialogGuiServer.showdialogKHang(getLayoutInflater());
	}

	public void showDialog_Lay_Du_Lieu() {
		DialogLayTuSerVer dialogLayServer = new DialogLayTuSerVer(AParent.this);
		dialogLayServer.show_Dialog_LayDuLieu(getLayoutInflater());
	}

	/**
	 * Writes one customer record off the main thread. Nothing is reported back to the UI when it
	 * finishes.
	 */
	public class AsyntaskUpdateKH extends AsyncTask<Void, Void, Void> {
		Kh_HangObj objKH;

		public AsyntaskUpdateKH(Kh_HangObj objKH) {
			this.objKH = objKH;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Built with the application context rather than the activity context.
			Kh_HangDao dao = new Kh_HangDao(AParent.this.getApplicationContext());
			dao.updateOneRecordById(AParent.this.getApplicationContext(), objKH);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/**
	 * Same pattern as AsyntaskUpdateKH, applied to a single book record through SoGCSDao.
	 */
	public class AsyntaskUpdateSoGCS extends AsyncTask<Void, Void, Void> {
		SoGCSObj obj;

		public AsyntaskUpdateSoGCS(SoGCSObj obj) {
			this.obj = obj;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SoGCSDao dao = new SoGCSDao(AParent.this.getApplicationContext());
			dao.updateOneRecordById(AParent.this.getApplicationContext(), obj);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}
	}

	/*************************** Bluetooth Printer ********************************************/
	// Handler message types
	public static final int MESSAGE_DEVICE_NAME = 1;
	/**
	 * Values of Message.what that handleMessage dispatches on. MESSAGE_READ has no case there and
	 * falls to default.
	 */
	public static final int MESSAGE_TOAST = 2;
	public static final int MESSAGE_READ = 3;

	// Handler message data keys
	public static final String DEVICE_NAME = "device_name";
	/**
	 * Bundle key under which a MESSAGE_TOAST message carries a string resource id as an int.
	 */
	public static final String TOAST = "toast";

	// Intent request codes
	public static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	/**
	 * Request codes that tell which device-connection or Bluetooth-enable request a returned
	 * result belongs to.
	 */
	public static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	public static final int REQUEST_ENABLE_BT = 3;
	// Local Bluetooth adapter
	public BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * Each activity instance gets its own handler, bound to that instance through a weak
	 * reference.
	 */
	public final MyHandler mHandler = new MyHandler(this);

	/*************************** End ************************************************************/

	public void processOnItemClick(Kh_HangObj khangObj) {

	}
	
	public void processOnItemClickCatDien(Kh_HangCatDienObj khangObj) {

	}

	/**
	 * Static, with only a weak reference to the activity, so messages still queued after the
	 * screen closes do not keep it alive. Messages that arrive after it has been collected are
	 * dropped.
	 */
	public static class MyHandler extends Handler {
		private final WeakReference<AParent> mActivity;

		public MyHandler(AParent activity) {
			mActivity = new WeakReference<AParent>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AParent activity = mActivity.get();
			if (activity != null) {
				activity.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Subclasses can override this to handle more message types. MESSAGE_DEVICE_NAME always shows
	 * the same connected text, whatever name was sent.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_DEVICE_NAME:
			msg.getData().getString(DEVICE_NAME);
			CommonHelper.showToast(this, getString(R.string.ketnoi1));
			break;
		case MESSAGE_TOAST:

			// If the bundle lacks TOAST, getInt returns 0 and getString throws
			// Resources.NotFoundException, so senders must always include a valid resource id.
			CommonHelper.showToast(this, getString(msg.getData().getInt(TOAST)));

			break;
		default:
			break;
		}
	}
	
	/**
	 * Establish connection with other device
	 * 
	 * @param data
	 *            An {@link Intent} with
	 *            {@link DeviceList#EXTRA_DEVICE_ADDRESS} extra.
	 * @param secure
	 *            Socket Security type - Secure (true) , Insecure (false)
	 */
	public void connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceList.EXTRA_DEVICE_ADDRESS);
		// Get the BluetoothDevice object
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the device
		GlobalVariable.mPrintService.connect(device, secure);
	}
	
	@Override
	public synchronized void onResume() {
		super.onResume();
		// The print service is shared app-wide through GlobalVariable, so every screen that
		// resumes checks it rather than owning its own copy.
		if (GlobalVariable.mPrintService != null) {

			// State 0: the print service has not been started yet
			if (GlobalVariable.mPrintService.getState() == BluetoothPrintService.STATE_NONE) {
				// Start the Bluetooth print services
				if (this.getClass() != AHoaDonDetail.class) {
					// The comparison is on the exact class, so the detail screen skips starting
					// the service here, but a subclass of it would not skip.
					GlobalVariable.mPrintService.start();
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// Only the exact AMain class stops the shared service, so closing any other screen leaves
		// the printer connection running for the rest of the app.
		if (GlobalVariable.mPrintService != null&&this.getClass() == AMain.class) {
			GlobalVariable.mPrintService.stop();
		}
		
		super.onDestroy();

		
	}
}
