/*
 * Asks for confirmation before leaving AMain: OK finishes the activity and cancel only closes the
 * dialog. The dialog and its header text, taken from the constructor's title, are built on the
 * first showdialog_exit call and reused afterwards.
 */
package com.solvevan.chamno.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AMain;

public class DialogExit implements View.OnClickListener {

	private Dialog dialog_exit;
	private String title;
	// Resource--------------------------------------
	private AMain fpActivity;
	private Button id_btn_dongy, id_bnt_khong;
	private TextView id_tv_header;

	public DialogExit(AMain fParentActivity, String title) {
		super();
		this.fpActivity = fParentActivity;
		this.title = title;
	}

	public void showdialog_exit(LayoutInflater factory) {
		if (dialog_exit == null) {
			dialog_exit = new Dialog(fpActivity,
					android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

			View deleteDialogView = factory
					.inflate(R.layout.dialog_exit, null);
			dialog_exit.setContentView(deleteDialogView);
			dialog_exit.setCanceledOnTouchOutside(true);

			// -----
			id_btn_dongy = dialog_exit
					.findViewById(R.id.id_btn_exit_ok);
			id_btn_dongy.setOnClickListener(this);
			id_bnt_khong = dialog_exit
					.findViewById(R.id.id_btn_exit_cancel);
			id_bnt_khong.setOnClickListener(this);

			id_tv_header = dialog_exit.findViewById(R.id.id_tv_header);
			id_tv_header.setText(title);
		}
		dialog_exit.show();

		// Sizing runs after show on every call, giving seven eighths of the display width; a 1080
		// px width gives 135 * 7 = 945 px.
		WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int chieurong = (display.getWidth()/8)*7;
        dialog_exit.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
        // Overrides the earlier true, so an outside touch never closes the dialog.
        dialog_exit.setCanceledOnTouchOutside(false);
	}

	public void disMissDialogExit() {
		if (dialog_exit != null)
			dialog_exit.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.id_btn_exit_cancel:
			disMissDialogExit();
			break;
		case R.id.id_btn_exit_ok:
			// Finishes the host activity directly; the dialog is not dismissed first.
			fpActivity.finish();
			break;
		default:
			break;
		}

	}

}
