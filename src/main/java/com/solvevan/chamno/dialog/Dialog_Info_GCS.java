/*
 * Shows a full-width summary dialog of figures for the code passed in as maGCS. On the first
 * showdialog call it queries Kh_HangDao for invoice counts and money totals with flag values 0 and
 * 1, plus the results of get_So_Lan_Huy and get_So_Lan_In, and writes them into six text views.
 * The results are kept in fields and not queried again, so reopening the same instance shows the
 * figures from that first query. The exit button and dismissDialog only hide the dialog.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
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
import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.helper.CommonHelper;

public class Dialog_Info_GCS implements View.OnClickListener {

    private Dialog dialog;
    private String soGCS;
    private Kh_HangDao khDao;
    private AMain aParent;

    private TextView id_tv_hd_chua_gn, id_tv_tien_chua_gn, id_tv_hd_da_gn, id_tv_tien_da_gn, id_tv_so_lan_huy_hd,
            id_tv_so_lan_in_hd;
    private Button id_btn_thoat;
    private int soHD_ChuaGN, soLanHuy, soLanIn, soHD_DaGN;
    private String soTien_ChuaGN, soTien_DaGN;

    public Dialog_Info_GCS(AMain aParent, Kh_HangDao khDao, String maGCS) {
        this.aParent = aParent;
        this.soGCS = maGCS;
        this.khDao = khDao;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            View deleteDialogView = factory.inflate(R.layout.dialog_info_gcs, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            //gan gia tri textview
            id_tv_hd_chua_gn = dialog.findViewById(R.id.id_tv_hd_chua_gn);
            id_tv_tien_chua_gn = dialog.findViewById(R.id.id_tv_tien_chua_gn);
            id_tv_hd_da_gn = dialog.findViewById(R.id.id_tv_hd_da_gn);
            id_tv_tien_da_gn = dialog.findViewById(R.id.id_tv_tien_da_gn);
            id_tv_so_lan_huy_hd = dialog.findViewById(R.id.id_tv_so_lan_huy_hd);
            id_tv_so_lan_in_hd = dialog.findViewById(R.id.id_tv_so_lan_in_hd);
            id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
            id_btn_thoat.setOnClickListener(this);


            // Flag 0 feeds the chua_gn views and flag 1 feeds the da_gn views. The money totals
            // come back as strings and are formatted by devisionnumber before display.
            soHD_ChuaGN = khDao.getTong_HDon(soGCS, 0);
            soTien_ChuaGN = khDao.getTong_Tien(soGCS, 0);
            soHD_DaGN = khDao.getTong_HDon(soGCS, 1);
            soTien_DaGN = khDao.getTong_Tien(soGCS, 1);
            soLanHuy = khDao.get_So_Lan_Huy(soGCS);
            soLanIn = khDao.get_So_Lan_In(soGCS);

            // Adding an empty string turns the count into text; passing the int itself would make
            // TextView.setText treat it as a string resource id.
            id_tv_hd_chua_gn.setText(soHD_ChuaGN + "");
            id_tv_tien_chua_gn.setText(CommonHelper.devisionnumber(soTien_ChuaGN) + "");
            id_tv_hd_da_gn.setText(soHD_DaGN + "");
            id_tv_tien_da_gn.setText(CommonHelper.devisionnumber(soTien_DaGN) + "");
            id_tv_so_lan_huy_hd.setText(soLanHuy + "");
            id_tv_so_lan_in_hd.setText(soLanIn + "");

            WindowManager wm = (WindowManager) factory.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The dialog takes the full display width, set once before the first show rather than
            // on every call.
            int chieurong = display.getWidth();

            dialog.getWindow().setLayout(chieurong, LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    /**
     * Does nothing if showdialog has not built the dialog yet. The built dialog is kept, so a
     * later showdialog reopens it with the same figures.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_thoat:
                dismissDialog();
                break;
            default:
                break;
        }
    }

}
