/*
 * Lists BienBanObj records in a tall dialog through DSBienBanAdapter. Tapping a row sends that
 * record's SO_BBGIAO, as text, to the activity under TYPE_DIALOG_BIEN_BAN and closes the dialog,
 * while id_btn_thoat only closes it.
 */
package com.solvevan.chamno.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.adapter.DSBienBanAdapter;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.BienBanObj;
import com.solvevan.chamno.objects.ParentObject;

import java.util.ArrayList;

public class DialogDSBienBan implements View.OnClickListener{
	
	private Dialog dialog;
	private ListView id_lv_dm_BienBan;
	private Button id_btn_thoat;
	private AParent fpActivity;
	/**
	 * Replaced by the constructor's list; the same reference is given to the adapter and read on
	 * each click.
	 */
	private ArrayList<BienBanObj> mArrBienBan = new ArrayList<BienBanObj>();
	private DSBienBanAdapter dmBienBanAdapter;
	
	public DialogDSBienBan(AParent aParent, ArrayList<BienBanObj> _mArrBienBan){
		fpActivity = aParent;
		mArrBienBan = _mArrBienBan;
	}
	
	public void showdialog(LayoutInflater factory){
		if (dialog == null) {
			dialog = new Dialog(fpActivity,android.R.style.Theme_DeviceDefault_Light_Dialog);
			View deleteDialogView = factory.inflate(R.layout.dialog_ds_bienban, null);
			dialog.setTitle(fpActivity.getResources().getString(R.string.title_bien_ban));
			dialog.setContentView(deleteDialogView);
			dialog.setCanceledOnTouchOutside(true);
			id_lv_dm_BienBan = dialog.findViewById(R.id.id_lv_ds_bien_ban);
			dmBienBanAdapter = new DSBienBanAdapter(fpActivity, mArrBienBan);
			id_lv_dm_BienBan.setAdapter(dmBienBanAdapter);
			id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
			id_btn_thoat.setOnClickListener(this);
		}
		dialog.show();
		// Set again on each show; the index maps straight into mArrBienBan because the adapter
		// holds the same list.
		id_lv_dm_BienBan.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int index,long id) {
				// With a null or empty list nothing is sent, but the dialog still closes.
				if (mArrBienBan!=null&&mArrBienBan.size()>0) {
					ParentObject mObject = mArrBienBan.get(index);
					if (CommonHelper.checObjectNotNull(mObject)) {
						if (CommonHelper.checkValidString(String.valueOf(mArrBienBan.get(index).getSO_BBGIAO()))) {
							fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_BIEN_BAN, String.valueOf(mArrBienBan.get(index).getSO_BBGIAO()));
						} else {
							// A value that fails checkValidString is sent as an empty string, so
							// the activity still gets the callback.
							fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_BIEN_BAN, "");
						}
					}
				}
				dialog.dismiss();
			}
		});
		WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Height is 7/8 of the screen, e.g. 1920 / 8 = 240, and 240 * 7 = 1680.
		int height = (display.getHeight() / 8) * 7;
		// Full width, with the height computed just above.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
		// Redraws the list on each show, picking up changes made to the shared list.
		dmBienBanAdapter.refresh(mArrBienBan);
	}
	
	/**
	 * Does nothing before the first show, when no dialog exists yet.
	 */
	public void disMissdialog(){
		if (dialog != null) {
			dialog.dismiss();
		}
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
}
