/*
 * Shows a reusable dialog that takes one customer code and hands it to the AThuTienDongCat
 * activity's initData. showdialog creates the Dialog and binds its views on the first call only,
 * so it must run before any click reaches onClick. Later calls show the same instance again.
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
import com.solvevan.chamno.activity.AThuTienDongCat;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangObj;

public class Dialog_SearchThuTienDongCat implements OnClickListener {
    private Dialog dialog;
    private Button id_btn_catdien_search,	 id_btn_catdien_thoat;
    private TextView id_edt_catdien_ma_kh;

    private ITF_LoadWSData itf_LoadWSData;
    private Kh_HangObj khObj;
    private AThuTienDongCat aParent;

    /**
     * Keeps the activity used both as the Dialog's context and as the target of initData.
     */
    public Dialog_SearchThuTienDongCat(AThuTienDongCat aParent) {
        this.aParent = aParent;
        this.itf_LoadWSData =	aParent;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

            View deleteDialogView = factory.inflate(R.layout.dialog_search_thu_tien_dong_cat, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            id_btn_catdien_search = dialog
                    .findViewById(R.id.id_btn_catdien_search);
            id_btn_catdien_search.setOnClickListener(this);

            id_btn_catdien_thoat = dialog
                    .findViewById(R.id.id_btn_catdien_thoat);
            id_btn_catdien_thoat.setOnClickListener(this);

            id_edt_catdien_ma_kh = dialog
                    .findViewById(R.id.id_edt_catdien_ma_kh);
            // The code field is cleared only when the Dialog is built, so text typed before a
            // dismissal is still there when the dialog is shown again.
            id_edt_catdien_ma_kh.setText("");

            WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int chieurong = display.getWidth();
            // The Dialog spans the full width of the default display with its height wrapped to
            // content. The false that follows replaces the earlier true, so outside taps do not
            // cancel it.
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

            case R.id.id_btn_catdien_search:
                // The code is passed as typed, including an empty string when nothing was entered.
                // The dialog closes before initData is called.
                String ma_kh = id_edt_catdien_ma_kh.getText().toString();

                dismissDialog();
                this.aParent.initData(ma_kh);
                break;

            case R.id.id_btn_catdien_thoat:
                dismissDialog();
                break;

            default:
                break;
        }
    }
}
