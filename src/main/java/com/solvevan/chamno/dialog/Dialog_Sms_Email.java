/*
 * Offers a choice between sending an SMS or an email to one customer from the invoice detail
 * screen, leaving the actual sending dialogs to AHoaDonDetail. The customer object and an optional
 * title come in through the constructor, and showdialog builds the Dialog once and reuses it. Each
 * send button first checks that the customer has the needed contact value. Only when that check
 * passes does it call the parent and close.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AHoaDonDetail;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.objects.Kh_HangObj;

public class Dialog_Sms_Email implements OnClickListener {
    private Dialog dialog;
    private Kh_HangObj khObj;
    private AHoaDonDetail aParent;
    private Button id_btn_guisms, id_btn_guiemail, id_btn_thoat ;
    private TextView id_tv_title;
    private String title;

    /**
     * onClick calls toString on the email and phone values of khObj. An empty title keeps the
     * layout's own title text.
     */
    public Dialog_Sms_Email(AHoaDonDetail aParent,Kh_HangObj khObj, String title ) {
        this.aParent =	aParent;
        this.khObj =  khObj;
        this.title = title;

    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

            View deleteDialogView = factory.inflate(R.layout.dialog_sms_email, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            id_btn_guisms = dialog
                    .findViewById(R.id.id_btn_guisms);
            id_btn_guisms.setOnClickListener(this);

            id_btn_guiemail = dialog
                    .findViewById(R.id.id_btn_guiemail);
            id_btn_guiemail.setOnClickListener(this);

            id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
            id_btn_thoat.setOnClickListener(this);
           
           // With an empty title, the layout's default text stays and id_tv_title is never
           // assigned.
           if (title.length() > 0 ){
        	   id_tv_title = dialog.findViewById(R.id.id_tv_title);
        	   id_tv_title.setText(title);
           }
           
            WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int chieurong = display.getWidth();
            dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();

    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_btn_guiemail:
           	 	// An email counts as present only if it is non-blank after trimming. For example,
           	 	// "  " fails, shows the no-email toast, and leaves the dialog open.
           	 	if ( khObj.getEMAIL().toString().trim().length() > 0) {
           	 		aParent.showDialog_GuiEmail(aParent, khObj);
           	 		dismissDialog();
           	 	}else {
           	 		CommonHelper.showToast(aParent, aParent.getString(R.string.khong_co_email));
           	 	}            	
                break;

            case R.id.id_btn_guisms:
           	 	// The phone number follows the same rule: a blank value shows the no-phone toast
           	 	// and keeps the dialog open for another choice.
           	 	if ( khObj.getSO_DTHOAI().toString().trim().length() > 0) {
           	 		aParent.showDialog_GuiSMS(khObj);
           	 		dismissDialog();
           	 	}else {
           	 		CommonHelper.showToast(aParent, aParent.getString(R.string.khong_co_sdt));
           	 	}  
                break;
            case R.id.id_btn_thoat:
           	 	dismissDialog();
           	 
                break;

            default:
                break;
        }
    }
}
