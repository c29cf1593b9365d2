/*
 * Shows an options menu for the AMain screen with buttons for info, an option view, two sort
 * orders and exit. Each button calls the matching AMain method and then closes the dialog. The
 * Dialog and its buttons are created on the first showdialog call and reused afterwards. Whether
 * the two sort buttons appear depends on AMain's isChooseOption flag at that first build.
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

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AMain;

public class Dialog_Tuy_Chon_GCS implements OnClickListener {
    private Dialog dialog;
    private Button id_btn_gcs_info, id_btn_gcs_option,  id_btn_gcs_sort_top, id_btn_gcs_sort_bot, id_btn_thoat;
    private AMain aParent;

    /**
     * Holds the activity that serves as the Dialog's context and receives every button action.
     */
    public Dialog_Tuy_Chon_GCS(AMain aParent) {
        this.aParent = aParent;
    }

    @SuppressLint("InflateParams")
    public void showdialog(LayoutInflater factory) {
        if (dialog == null) {
            dialog = new Dialog(aParent, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);

            View deleteDialogView = factory.inflate(R.layout.dialog_tuy_chon_gcs, null);
            dialog.setContentView(deleteDialogView);
            dialog.setCanceledOnTouchOutside(true);

            id_btn_gcs_info = dialog.findViewById(R.id.id_btn_gcs_info);
            id_btn_gcs_info.setOnClickListener(this);
            
            id_btn_gcs_option = dialog.findViewById(R.id.id_btn_gcs_option);
            id_btn_gcs_option.setOnClickListener(this);

            id_btn_thoat = dialog.findViewById(R.id.id_btn_thoat);
            id_btn_thoat.setOnClickListener(this);
         
            id_btn_gcs_sort_top = dialog.findViewById(R.id.id_btn_gcs_sort_top);
            id_btn_gcs_sort_top.setOnClickListener(this);
            
            id_btn_gcs_sort_bot = dialog.findViewById(R.id.id_btn_gcs_sort_bot);
            id_btn_gcs_sort_bot.setOnClickListener(this);

            WindowManager wm = (WindowManager) factory.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int chieurong = display.getWidth();
            dialog.getWindow().setLayout(chieurong, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            // This flag is checked only inside the first-build block, so if isChooseOption changes
            // later, reopening the dialog keeps the visibility chosen then. GONE also removes the
            // buttons' space from the layout.
            if ( aParent.isChooseOption){
            	id_btn_gcs_sort_top.setVisibility(View.VISIBLE);
                id_btn_gcs_sort_bot.setVisibility(View.VISIBLE);
            }else{
            	id_btn_gcs_sort_top.setVisibility(View.GONE);
                id_btn_gcs_sort_bot.setVisibility(View.GONE);
            }
            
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
            
            case R.id.id_btn_gcs_info:
           	 	// Each action runs on the parent before dismissDialog, so the parent method
           	 	// executes while this dialog is still showing.
           	 	aParent.showInfo_GachNo();
                dismissDialog();
                break;
          
            case R.id.id_btn_gcs_option:
           	 	// Passes true to showView_Option; AMain decides what that flag selects.
           	 	aParent.showView_Option(true);
                dismissDialog();
                break;         
          
            case R.id.id_btn_gcs_sort_top:
           	 	// The top sort passes 2 and the bottom sort passes 1 to sort_List_KH; AMain alone
           	 	// interprets these values.
           	 	aParent.sort_List_KH(2);
                dismissDialog();
                break; 
                
            case R.id.id_btn_gcs_sort_bot:
           	 	aParent.sort_List_KH(1);
                dismissDialog();
                break; 

            case R.id.id_btn_thoat:
           	 	dismissDialog();
           	 
                break;

            default:
                break;
        }
    }
}
