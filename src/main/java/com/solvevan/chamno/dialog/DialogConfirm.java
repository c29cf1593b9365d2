/*
 * Shows a two-button confirmation dialog whose OK action is chosen by a type code compared with
 * GlobalVariable constants. The constructor used decides which extra object the OK action can
 * reach: a Kh_HangCatDienObj record, a DialogLayTuSerVer, or neither. OK sets isChooseOk, runs the
 * action for the matching type, usually a call to the activity's afterClickedItemOnDialog, and
 * closes the dialog; Cancel clears the flag and closes it.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.ALogin;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;

public class DialogConfirm implements View.OnClickListener{

	private Dialog dialog;
	private Button id_btn_dongy, id_bnt_khong;
	private TextView id_tv_header;
	private AParent fpActivity;
	/**
	 * Set only by the third constructor and used only for TYPE_DIALOG_COMFIRM_LAY_DU_LIEU, where a
	 * null value just skips the callback.
	 */
	private DialogLayTuSerVer dialog_LayDuLieu;
	/**
	 * Set only by the second constructor; the two cut-off payment types read its ID_HDON, so they
	 * need that constructor.
	 */
	private Kh_HangCatDienObj khHangCatDienObj;
    /**
     * Compared with the GlobalVariable type constants on OK; a type with no matching branch only
     * sets the flag and leaves the dialog open.
     */
    private int typeDialog = 1;
    private String title;
    /**
     * True after OK and false after Cancel; the dismiss listener also resets it to false.
     */
    private boolean isChooseOk = false;
	
	public DialogConfirm(AParent fParentActivity, int type, String _title){
		fpActivity = fParentActivity;
		title = _title;
		typeDialog = type;
	}

	public DialogConfirm(AParent fParentActivity, int type, String _title, Kh_HangCatDienObj khHangCatDienObj){
		fpActivity = fParentActivity;
		title = _title;
		typeDialog = type;
		this.khHangCatDienObj = khHangCatDienObj;
	}
	
	public DialogConfirm(AParent fParentActivity, DialogLayTuSerVer dialog, int type, String fTitle){
		fpActivity = fParentActivity;
		dialog_LayDuLieu = dialog;
		title = fTitle;
		typeDialog = type;
	}
	
	@SuppressLint("InflateParams")
	public void showDialog(LayoutInflater factory){
		// Views and header text are built once; the title is set only in the constructors, so it
		// cannot change between shows anyway.
		if (dialog == null) {
			dialog = new Dialog(fpActivity,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
			View deleteDialogView = factory.inflate(R.layout.dialog_exit, null);
			dialog.setContentView(deleteDialogView);
			dialog.setCanceledOnTouchOutside(true);
			id_btn_dongy = dialog.findViewById(R.id.id_btn_exit_ok);
			id_btn_dongy.setOnClickListener(this);
			id_bnt_khong = dialog.findViewById(R.id.id_btn_exit_cancel);
			id_bnt_khong.setOnClickListener(this);
			id_tv_header = dialog.findViewById(R.id.id_tv_header);
			id_tv_header.setText(title);
		}
		// Clears the flag on any dismissal, whether by a button or the back key.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
                isChooseOk = false;
			}
		});
		dialog.show();
		WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int chieurong = (display.getWidth() / 8) * 7;
		dialog.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
        // Overrides the true set at creation, so outside taps do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);

	}
	
	public void disMissDialog(){
		if (dialog != null) {
			dialog.dismiss();
		}
	}

    public boolean isSelect(){
        return isChooseOk;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_exit_cancel:
            isChooseOk = false;
			disMissDialog();
			break;

		case R.id.id_btn_exit_ok:
            isChooseOk = true;
			if (typeDialog == GlobalVariable.TYPE_DIALOG_DANG_XUAT) {
				// Type 2 goes to login and finishes the activity, closing the dialog first.
				disMissDialog();
				Intent intent = new Intent(fpActivity, ALogin.class);
				fpActivity.startActivity(intent);
				fpActivity.finish();
				// Runs after finish(), which does not stop this method, so the global state is
				// reset as well.
				GlobalVariable.reSetAll(fpActivity);

			} else if (typeDialog == GlobalVariable.TYPE_DIALOG_XOA_DU_LIEU) {
				// Deletes all data first, then notifies the activity with an empty value.
				CommonHelper.deleteAllData(fpActivity,true);
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_XOA_DU_LIEU,"");
				disMissDialog();
			}else if(typeDialog==GlobalVariable.TYPE_DIALOG_COMFIRM_HUY_GACH_NO){
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_COMFIRM_HUY_GACH_NO,"");
				disMissDialog();
			}
			else if(typeDialog==GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_DU_LIEU){
				if(dialog_LayDuLieu!=null){
					dialog_LayDuLieu.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_DU_LIEU);
				}
				disMissDialog();
			}
			else if(typeDialog==GlobalVariable.TYPE_DIALOG_COMFIRM_LAY_KH_OFFLINE){
				// Calls showDialog_Gui_Du_Lieu on the activity rather than
				// afterClickedItemOnDialog.
				fpActivity.showDialog_Gui_Du_Lieu();
				disMissDialog();
			}
			else if(typeDialog==GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO){
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO,"");
				disMissDialog();
			}
			else if(typeDialog==GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON){
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_COMFIRM_GACH_NO_NHIEU_HDON,"");
				disMissDialog();
			}else if(typeDialog==GlobalVariable.TYPE_DIALOG_THU_TIEN_DONG_CAT_DIEN){
				// Passes the record's ID_HDON to the activity.
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_THU_TIEN_DONG_CAT_DIEN,khHangCatDienObj.getID_HDON());
				disMissDialog();
			}else if(typeDialog==GlobalVariable.TYPE_DIALOG_HUY_THU_TIEN_DONG_CAT_DIEN){
				fpActivity.afterClickedItemOnDialog(GlobalVariable.TYPE_DIALOG_HUY_THU_TIEN_DONG_CAT_DIEN,khHangCatDienObj.getID_HDON());
				disMissDialog();
			}
			break;
		default:
			break;
		}
	}

}
