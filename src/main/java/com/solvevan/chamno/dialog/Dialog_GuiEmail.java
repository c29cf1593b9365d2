/*
 * Shows a reusable dialog that lets the user check or edit a customer's email address and then
 * start the invoice preview. The dialog and its views are built on the first showdialog_guiemail
 * call and kept in fields, so later calls only show the dialog again and resize it. The customer
 * name and stored email come from the Kh_HangObj given to the constructor. The OK button writes
 * the trimmed address into the activity's emailNhan field and then calls preview_tbao(true) on the
 * same activity.
 */
package com.solvevan.chamno.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.obtevo.edittext.CustomEditText;

@SuppressWarnings("ALL")
public class Dialog_GuiEmail implements View.OnClickListener {

    private Dialog dialog_guiEmail;
    private Kh_HangObj kh_obj;
    private AHoaDonDetail aHoaDonDetail;
    private Button id_btn_email_ok, id_btn_email_cancel;
    private TextView id_tv_email_tieude, id_tv_tenkh_ct;
    private CustomEditText id_edt_email_ct;
    private int type;

    public Dialog_GuiEmail(AHoaDonDetail aHoaDonDetail, Kh_HangObj kh_obj) {
        this.aHoaDonDetail = aHoaDonDetail;
        this.kh_obj = kh_obj;
    }

    public void showdialog_guiemail(LayoutInflater factory) {
        // This block runs only once, so later calls do not refill the name and email, and any text
        // the user typed stays in the field the next time the dialog opens.
        if (dialog_guiEmail == null) {
            dialog_guiEmail = new Dialog(aHoaDonDetail, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            View dialogEmail = factory.inflate(R.layout.dialog_gui_email, null);
            dialog_guiEmail.setContentView(dialogEmail);
            // This setting lasts only until the end of this method, where
            // setCanceledOnTouchOutside(false) runs after every show, so a shown dialog stays open
            // on an outside tap.
            dialog_guiEmail.setCanceledOnTouchOutside(true);
            id_btn_email_ok = dialog_guiEmail
                    .findViewById(R.id.id_btn_email_ok);
            id_btn_email_ok.setOnClickListener(this);

            id_btn_email_cancel = dialog_guiEmail
                    .findViewById(R.id.id_btn_email_cancel);
            id_btn_email_cancel.setOnClickListener(this);

            //gan gia tri textview
            id_tv_email_tieude = dialog_guiEmail.findViewById(R.id.id_tv_email_tieude);
            id_tv_tenkh_ct = dialog_guiEmail.findViewById(R.id.id_tv_tenkh_ct);
            id_tv_tenkh_ct.setText(kh_obj.getTEN_KHANG());

            id_edt_email_ct = dialog_guiEmail.findViewById(R.id.id_edt_email_ct);
            id_edt_email_ct.setText(kh_obj.getEMAIL());

            if (type == GlobalVariable.GUIEMAIL) {
                id_tv_email_tieude.setText(aHoaDonDetail.getResources()
                        .getString(R.string.guiemail));
            }
        }
        // The width is recomputed from the current display on every call, after the window is
        // shown, and the height wraps the content.
        dialog_guiEmail.show();
        WindowManager wm = (WindowManager) factory.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // dialog width: 7/8 of the screen width
        // Integer division drops the remainder before the multiply: 1080 px gives 135 * 7 = 945,
        // and 1081 px also gives 945.
        int chieurong = (display.getWidth() / 8) * 7;
        dialog_guiEmail.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
        dialog_guiEmail.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_email_cancel:
                dialog_guiEmail.dismiss();
                break;
            case R.id.id_btn_email_ok:
                // The address is trimmed so leading and trailing spaces do not reach the activity.
                // It is stored before preview_tbao(true) runs, so the activity field already holds
                // the typed address when the preview starts.
                aHoaDonDetail.emailNhan = id_edt_email_ct.getText().toString().trim();
                aHoaDonDetail.preview_tbao(true);
                dialog_guiEmail.dismiss();
                break;
            default:
                break;
        }

    }

}
