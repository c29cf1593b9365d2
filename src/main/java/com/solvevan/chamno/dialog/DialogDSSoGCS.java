/*
 * Shows a reusable list dialog of SoGCSObj entries with a live text filter, and reports the
 * MA_SOGCS code of the tapped row back to the owning AParent through afterClickedItemOnDialog with
 * TYPE_DIALOG_SOGCS before closing. Each showdialog call reloads two lists from the caller:
 * mArrSoGCS keeps every entry and mArrSoGCSShow holds what is currently listed. Typing in the
 * search box rebuilds mArrSoGCSShow through searchInDialogSoGCS, and clearing it restores the full
 * list through clearListview. The row click handler indexes mArrSoGCSShow by list position, so
 * that list must always match what the adapter displays.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHuyHoaDon;
import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.adapter.DSSoGCSAdapter;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.SoGCSObj;
import com.obtevo.edittext.CustomEditText;
import com.obtevo.edittext.DrawableClickListener;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DialogDSSoGCS implements View.OnClickListener {

	private Dialog dialog;
	private AParent fpActivity;
	/**
	 * Full set copied from the caller on every show; searches always filter from this list.
	 */
	private ArrayList<SoGCSObj> mArrSoGCS = new ArrayList<SoGCSObj>();
	/**
	 * Scratch list rebuilt on each search before being copied into mArrSoGCSShow.
	 */
	private ArrayList<SoGCSObj> mArrSoGCSSearch = new ArrayList<SoGCSObj>();
	/**
	 * Rows as currently displayed; a click at position n reads element n of this list.
	 */
	private ArrayList<SoGCSObj> mArrSoGCSShow = new ArrayList<SoGCSObj>();
	private DSSoGCSAdapter dmSoGCSAdapter;

	// controls----------------
	private ListView id_lv_dm_soGCS;
	private CustomEditText id_ed_search;
	private Button id_btn_thoat;

	// end controls-------------

	public DialogDSSoGCS(AParent aParent) {
		this.fpActivity = aParent;
	}

	public void showdialog(LayoutInflater factory,
			ArrayList<SoGCSObj> mArrSOGCS) {
		// The caller's list itself is not kept, only its elements, so reloading here does not
		// depend on the caller's list staying unchanged.
		mArrSoGCS.clear();
		mArrSoGCSShow.clear();
		mArrSoGCS.addAll(mArrSOGCS);
		mArrSoGCSShow.addAll(mArrSOGCS);
		// Views, adapter and listeners are built only on the first call; later calls just refresh
		// the lists above and show the same dialog.
		if (dialog == null) {
			dialog = new Dialog(fpActivity,
					android.R.style.Theme_DeviceDefault_Light_Dialog);
			View dialogView = factory.inflate(R.layout.dialog_ds_sogcs, null);
			dialog.setTitle(fpActivity.getResources().getString(
					R.string.title_so_gcs));
			dialog.setContentView(dialogView);
			dialog.setCanceledOnTouchOutside(true);
			// control
			id_lv_dm_soGCS = dialog.findViewById(R.id.id_lv_dm_sogcs);
			// The adapter type depends on the host activity: AMain lists with TYPE_HOA_DON_TON and
			// AHuyHoaDon with TYPE_HOA_DON_HUY.
			if (fpActivity instanceof AMain) {
				dmSoGCSAdapter = new DSSoGCSAdapter(fpActivity, mArrSoGCS, GlobalVariable.TYPE_HOA_DON_TON);
			} else if (fpActivity instanceof AHuyHoaDon) {
				dmSoGCSAdapter = new DSSoGCSAdapter(fpActivity, mArrSoGCS, GlobalVariable.TYPE_HOA_DON_HUY);
			}
			id_lv_dm_soGCS.setAdapter(dmSoGCSAdapter);
			// search --------------------------
			id_ed_search = dialog
					.findViewById(R.id.id_ed_search);
			// set drawable
			Drawable right = fpActivity.getResources().getDrawable(
					R.drawable.ic_delete_1);
			// The clear icon is squared to the layout_80 dimension so it keeps the same size
			// whatever the image's own size.
			right.setBounds(
					0,
					0,
					(int) fpActivity.getResources().getDimension(
							R.dimen.layout_80),
					(int) fpActivity.getResources().getDimension(
							R.dimen.layout_80));

			Drawable left = fpActivity.getResources().getDrawable(
					android.R.drawable.ic_menu_search);
			// The search icon uses its intrinsic height for both width and height, giving a square
			// icon.
			left.setBounds(0, 0, left.getIntrinsicHeight(),
					left.getIntrinsicHeight());
			// set listener
			setEditTextListener(id_ed_search, left, right);
			// end search------------------------------

			id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
			id_btn_thoat.setOnClickListener(this);

			id_lv_dm_soGCS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With an empty list nothing is reported, but the dialog is still dismissed
					// below.
					if (mArrSoGCSShow != null && mArrSoGCSShow.size() > 0) {
						if (CommonHelper
								.checObjectNotNull(mArrSoGCSShow.get(position))) {
							// A row whose code fails checkValidString still reports a selection,
							// with an empty string as the code.
							if (CommonHelper.checkValidString(mArrSoGCSShow
									.get(position).getMA_SOGCS()))
								fpActivity
										.afterClickedItemOnDialog(
												GlobalVariable.TYPE_DIALOG_SOGCS,
												mArrSoGCSShow.get(position)
														.getMA_SOGCS());
							else
								fpActivity.afterClickedItemOnDialog(
										GlobalVariable.TYPE_DIALOG_SOGCS, "");
						}
					}
					// Every tap closes the dialog, whether or not a code was reported.
					dialog.dismiss();
				}
			});

			WindowManager wm = (WindowManager) factory.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The division runs first on integers, so a 1000 px display gives 125 * 7 = 875 px of
			// height.
			int height = (display.getHeight() / 8) * 7;
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
		}
		// Shown on every call, including the first.
		dialog.show();
	}

	public void disMissdialog() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_thoat:
			disMissdialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the search drawables and the filter/clear listeners on the edit text.
	 * 
	 * @param edt
	 *            the edit text
	 */
	private void setEditTextListener(final CustomEditText edt,
			final Drawable left, final Drawable right) {
		edt.setCompoundDrawables(left, null, null, null);
		// If the box already holds text when listeners are attached, the clear icon is shown
		// straight away.
		if (edt.getText().toString().trim().length() > 0) {
			edt.setCompoundDrawables(left, null, right, null);
		}

		edt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Trimming means whitespace alone counts as empty and restores the full list.
				String name = edt.getText().toString().trim();
				if (name.length() > 0) {
					edt.setCompoundDrawables(left, null, right, null);
					searchInDialogSoGCS(edt.getText().toString().trim());
				} else {
					edt.setCompoundDrawables(left, null, null, null);
					clearListview();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		edt.setDrawableClickListener(new DrawableClickListener() {
			@Override
			public void onClick(DrawablePosition target) {

				switch (target) {
				case RIGHT:
					// Setting empty text fires onTextChanged, which hides the icon and calls
					// clearListview, so the list resets without a direct call here.
					edt.setCompoundDrawables(left, null, null, null);
					edt.setText("");
					break;

				default:
					break;
				}
			}
		});
	}

	@SuppressLint("DefaultLocale")
	private void searchInDialogSoGCS(String searchStr) {
		// Both the code and the search text are uppercased, trimmed and passed through
		// convertUnicodeToEngString before a substring test; for example "ab" becomes "AB" and
		// matches code "XAB1". Entries whose code fails checkValidString never match.
		mArrSoGCSSearch.clear();
		for (SoGCSObj soGCSObj : mArrSoGCS) {
			if (CommonHelper.checkValidString(soGCSObj.getMA_SOGCS())) {
				if ((ConvertString.convertUnicodeToEngString(soGCSObj.getMA_SOGCS()
						.toString().toUpperCase().trim()))
						.contains(ConvertString
								.convertUnicodeToEngString(searchStr.toString()
										.toUpperCase().trim()))) {
					mArrSoGCSSearch.add(soGCSObj);
				}
			}
		}
		// Copying into mArrSoGCSShow keeps tap positions aligned with the filtered rows the
		// adapter now shows.
		mArrSoGCSShow.clear();
		mArrSoGCSShow.addAll(mArrSoGCSSearch);
		dmSoGCSAdapter.refresh(mArrSoGCSShow);
	}

	// shows the full list again; the click handler reads from mArrSoGCSShow
	private void clearListview() {
		mArrSoGCSShow.clear();
		mArrSoGCSShow.addAll(mArrSoGCS);
		dmSoGCSAdapter.refresh(mArrSoGCS);
	}

}
