/*
 * Shows a full-screen list of customer records that can be sent to the server. The user can filter
 * the list by name, tick rows one at a time or all at once, and send the ticked rows. Records are
 * read from Kh_HangDao into mArrKHang and copied into mArrKHangShow, which is the list the adapter
 * displays; a search rebuilds mArrKHangShow from mArrKHang. processOnItemClick and the check-all
 * box both change row flags and the ticked count shown in id_tv_so_hdon. When onFinishedSendKHang
 * runs, the list is reloaded from the DAO and all selection state is reset.
 */
package com.solvevan.chamno.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.adapter.DSKHangGuiServerAdapter;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.CommonSetData;
import com.solvevan.chamno.helper.ConvertString;
import com.solvevan.chamno.interfacex.ITF_LoadWSData;
import com.solvevan.chamno.objects.Kh_HangCatDienObj;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;
import com.obtevo.edittext.CustomEditText;
import com.obtevo.edittext.DrawableClickListener;

import java.util.ArrayList;

public class DialogGuiServer implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ITF_LoadWSData 
{
	private AParent fpActivity;
	private DSKHangGuiServerAdapter adapterKH;
	/**
	 * Scratch list that searchInDialogkHang refills on every keystroke before its contents are
	 * copied into mArrKHangShow.
	 */
	private ArrayList<Kh_HangObj> mArrKHangSearch = new ArrayList<>();
	/**
	 * The list instance given to the adapter; it is cleared and refilled in place, so the adapter
	 * keeps working with the same object.
	 */
	private ArrayList<Kh_HangObj> mArrKHangShow = new ArrayList<>();
	/**
	 * Every record loaded from the DAO. Searches and clearing the search both start from this
	 * list, so a filter never narrows the next search.
	 */
	private ArrayList<Kh_HangObj> mArrKHang = new ArrayList<>();
	/**
	 * Rebuilt from the ticked visible rows each time a send starts; getListkHang returns this same
	 * instance.
	 */
	private ArrayList<Kh_HangObj> mArrKHangChecked = new ArrayList<>();
	public CheckBox id_cb_check_all;
	/**
	 * Mirrors the last state of the check-all box as seen by onCheckedChanged.
	 */
	public boolean isCheckAll;
	private Button id_btn_exit, id_btn_select;
	private TextView id_tv_so_hdon;
	private CustomEditText id_ed_search;
	private Dialog dialogkHang;
	private ListView id_lv_kHang;
    private Kh_HangDao khDao;
    private ITF_LoadWSData itf_LoadWSData;
    /**
     * Running count of ticked rows shown in id_tv_so_hdon. It is adjusted by +1/-1 per toggle, or
     * set by check-all, and never recounted from the list. A reload after a send sets it to 0.
     */
    private int soHDon_Chon = 0;
    	
	public DialogGuiServer(AParent aParent)
	{
		fpActivity = aParent;
		khDao = new Kh_HangDao(aParent);
		// Makes the dialog its own ITF_LoadWSData listener, so the CommonSetData it creates in
		// guiKhangTask is handed this object.
		itf_LoadWSData = this;
	}
	
	/**
	 * Builds the dialog and its views once, on the first call, then sizes and shows it on every
	 * call. Rows are loaded only on that first build or after a send, so reopening shows the rows
	 * already held.
	 */
	public void showdialogKHang(LayoutInflater factory) {

        if (dialogkHang == null) 
        {
        	// Fills the row lists before the adapter is created, so the adapter starts with the
        	// loaded rows.
        	initData();
        	
        	dialogkHang = new Dialog(fpActivity,android.R.style.Theme_Light_Panel);
        	dialogkHang.requestWindowFeature(Window.FEATURE_ACTION_BAR);
        	dialogkHang.setContentView(R.layout.dialog_gui_du_lieu);
        	dialogkHang.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        	
        	id_lv_kHang = dialogkHang.findViewById(R.id.id_lv_ds_hoa_don);
        	adapterKH = new DSKHangGuiServerAdapter(fpActivity, mArrKHangShow, this);
    		id_lv_kHang.setAdapter(adapterKH);
    		
    		id_ed_search = dialogkHang.findViewById(R.id.id_ed_search_hoa_don);
    		id_tv_so_hdon = dialogkHang.findViewById(R.id.id_tv_so_hdon);
    		id_btn_exit = dialogkHang.findViewById(R.id.id_btn_exit);
    		id_cb_check_all = dialogkHang.findViewById(R.id.id_cb_check_all);
    		id_btn_select = dialogkHang.findViewById(R.id.id_btn_select);
    		
    		id_btn_exit.setOnClickListener(this);
    		id_cb_check_all.setOnCheckedChangeListener(this);
    		id_btn_select.setOnClickListener(this);
    		
    		// The clear icon is sized from a dimension resource, while the search icon is sized
    		// square to its own intrinsic height.
    		final Drawable right = fpActivity.getResources()
    				.getDrawable(R.drawable.ic_delete_1);
    		right.setBounds(0, 0,(int) fpActivity.getResources().getDimension(R.dimen.layout_80),
    				(int) fpActivity.getResources().getDimension(R.dimen.layout_80));
    		
    		Drawable left = fpActivity.getResources()
    				.getDrawable(android.R.drawable.ic_menu_search);
    		left.setBounds(0, 0, left.getIntrinsicHeight(),
    				left.getIntrinsicHeight());
    		
    		setEditTextListener(id_ed_search, left, right);
			
			dialogkHang.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				@Override
				public void onDismiss(DialogInterface dialog) 
				{	
				}
			});
        }

		// Applied on every show, so the dialog stays full screen even when it is reused.
		Window window = dialogkHang.getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		dialogkHang.setCanceledOnTouchOutside(false);

		dialogkHang.show();
    }
	
	public void disMissGuiServer()
	{
		 if(dialogkHang != null)
		 {
			 dialogkHang.dismiss();
		 }
	}

    /**
     * Replaces both lists with the DAO result, which drops any filter. Row flags come from the
     * freshly loaded objects.
     */
    private void initData() 
    { 	
    	mArrKHang.clear();
    	mArrKHang.addAll(khDao.getArrayKh_Hang_Gui_Server());
    
		mArrKHangShow.clear();
		mArrKHangShow.addAll(mArrKHang);
    }

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.id_btn_exit:
				disMissGuiServer();
			break;
		case R.id.id_btn_select:
			       guiKhangTask();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * The right-hand clear icon appears only while the trimmed text is non-empty. Tapping the
	 * clear icon empties the text and restores the full list.
	 */
	private void setEditTextListener(final CustomEditText edt,
            final Drawable left, final Drawable right) {
        edt.setCompoundDrawables(left, null, null, null);
        if (edt.getText().toString().trim().length() > 0)
            edt.setCompoundDrawables(left, null, right, null);
        /* set listener */
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                    int before, int count) {
                String name = edt.getText().toString().trim();
                if (name.length() > 0) {
                    edt.setCompoundDrawables(left, null, right, null);
                    // Filtering runs on every text change. Whitespace-only input counts as empty
                    // and shows the full list.
                    searchInDialogkHang(edt.getText().toString().trim());
                } else {
                    edt.setCompoundDrawables(left, null, null, null);
                    clearListview();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {

                switch (target) {

                case RIGHT:
                    edt.setCompoundDrawables(left, null, null, null);
                    // setText("") also fires onTextChanged with empty text, so clearListview runs
                    // twice here; the second run repeats the same result.
                    edt.setText("");
                    clearListview();
                    break;
                default:
                    break;
                }
            }
        });
    }

    @SuppressLint("DefaultLocale")
	private void searchInDialogkHang(String searchStr) {
        mArrKHangSearch.clear();
        for (Kh_HangObj khObj : mArrKHang) {
            // Records whose name fails CommonHelper.checkValidString are never shown while a
            // search is active.
            if (CommonHelper.checkValidString(khObj.getTEN_KHANG())) {
                if (ConvertString.convertUnicodeToEngString(khObj.getTEN_KHANG().toString().toUpperCase().trim())
                        .contains(ConvertString.convertUnicodeToEngString(searchStr.toString().toUpperCase().trim()))) {
                	mArrKHangSearch.add(khObj);
                }
            }
        }
        mArrKHangShow.clear();
        mArrKHangShow.addAll(mArrKHangSearch);
        adapterKH.refresh(mArrKHangShow);
        // If the box was ticked, this unticking fires onCheckedChanged. That clears the flags on
        // the newly filtered rows and sets the count to 0. If the box was already unticked,
        // nothing else happens.
        id_cb_check_all.setChecked(false);
    }
    
    /**
     * Restores all rows but leaves every row flag and the count as they were.
     */
    private void clearListview() {
    	mArrKHangShow.clear();
    	mArrKHangShow.addAll(mArrKHang);
        adapterKH.refresh(mArrKHangShow);
    }
    public ArrayList<Kh_HangObj> getListkHang() {
        return mArrKHangChecked;
    }

    /**
     * Flips one row's flag and moves the count by one to match. For example, ticking two rows and
     * then unticking one shows 1.
     */
    public void processOnItemClick(Kh_HangObj khObj) {
    	khObj.setCheck(!khObj.isCheck());
    	if(khObj.isCheck())
    	{
    		soHDon_Chon++;
    	}else
    	{
    		soHDon_Chon--;
    	}
		
		id_tv_so_hdon.setText(fpActivity.getString(R.string.invoice_so_hoa_don)+" "+soHDon_Chon);
		adapterKH.refresh(mArrKHangShow);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
    {
		// The check-all box is the only CompoundButton registered with this listener.
		if(buttonView.getId() == R.id.id_cb_check_all)
		{
			isCheckAll = isChecked;
			setCheckForListHD(isChecked);
		}
	}
    
    /**
     * Applies the flag only to the visible rows, so rows hidden by a filter keep their flags. For
     * example, with 5 rows shown, ticking sets the count to 5. Unticking first sets it to 5 and
     * then to 0.
     */
    private void setCheckForListHD(boolean isCheck) 
    {
		for (int i = 0; i < mArrKHangShow.size(); i++) 
		{
			mArrKHangShow.get(i).setCheck(isCheck);
			
		}
		// With no visible rows the count is not touched when ticking, and the adapter is not
		// refreshed.
		if(mArrKHangShow.size()>0)
		{
			soHDon_Chon = mArrKHangShow.size();
			id_tv_so_hdon.setText(fpActivity.getString(R.string.invoice_so_hoa_don)+" "+soHDon_Chon);
			adapterKH.refresh(mArrKHangShow);
		}
		if(!isCheck)
		{
			soHDon_Chon = 0;
			id_tv_so_hdon.setText(fpActivity.getString(R.string.invoice_so_hoa_don)+" "+soHDon_Chon);
		}
	}
    
    /**
     * Only visible rows are collected, so a ticked row hidden by the current filter is not sent.
     * Without a network connection, nothing is collected and a warning is shown instead.
     */
    private void guiKhangTask() 
    {
    	if (CommonHelper.isNetworkAvailable(fpActivity)) 
		{
    		// Cleared first so that rows ticked for an earlier send are not sent again.
    		mArrKHangChecked.clear();
    		CommonSetData sendDataKH = new CommonSetData(fpActivity,4,itf_LoadWSData);
    		
			for (Kh_HangObj khObj : mArrKHangShow) 
			{
				if(khObj.isCheck())
				{
					mArrKHangChecked.add(khObj);
				}
			}
			
			// When no visible row is ticked, a toast is shown and CommonSetData is not asked to
			// send.
			if(mArrKHangChecked != null && mArrKHangChecked.size() >0)
			{
				sendDataKH.guiKhangTask(mArrKHangChecked);
			}else
			{
				CommonHelper.showToast(fpActivity, fpActivity.getString(R.string.invoice_no_item));
			}
		} else 
		{
			CommonHelper.showWarningNetWork(fpActivity, fpActivity
					.getResources().getString(R.string.check_internet));
		}
	}
    
    /**
     * This dialog only acts on onFinishedSendKHang. The other ITF_LoadWSData callbacks are empty
     * here.
     */
    @Override
	public void onFinishedLoadSoGCS() 
	{
		
	}
    
	@Override
	public void onFinishedLoadKHang() 
	{
		
	}
	
	/**
	 * Resets the dialog after a send: it reloads rows, clears the search, unticks check-all and
	 * sets the count to 0. It then picks a message from the success and failure counts.
	 */
	@Override
	public void onFinishedSendKHang(Kh_HangObj kHangObj,int soHDSucess, double soTienSucess, int soHDFail,String strError) {
		initData();
		adapterKH.refresh(mArrKHangShow);
		// Clearing the text triggers the text watcher, which calls clearListview on the rows just
		// reloaded.
		id_ed_search.setText("");
		id_cb_check_all.setChecked(false);
		soHDon_Chon = 0;
		id_tv_so_hdon.setText(fpActivity.getString(R.string.invoice_so_hoa_don)+" "+soHDon_Chon);
		
		// For example, 3 successes and 0 failures shows only the success message, and 0 and 2
		// shows only the failure message. When both counts are 0, no message is shown.
		if(soHDSucess > 0 && soHDFail == 0)
		{
			CommonHelper.showWarning(fpActivity, soHDSucess+" "+fpActivity.getString(R.string.invoice_gui_hoa_don_success));
		}else if(soHDFail > 0 && soHDSucess == 0)
		{
			CommonHelper.showWarning(fpActivity, soHDFail+" "+fpActivity.getString(R.string.invoice_gui_hoa_don_fail));
		}else if(soHDSucess > 0 && soHDFail > 0)
		{
			// Used when both counts are positive. The two parts are joined with no separator
			// between the success text and the failure count.
			CommonHelper.showWarning(fpActivity, soHDSucess+" "+fpActivity.getString(R.string.invoice_gui_hoa_don_success)
					+soHDFail+" "+fpActivity.getString(R.string.invoice_gui_hoa_don_fail));
		}
	}

	@Override
	public void onFinishedHuyKHang(Kh_HangObj kHangObj, boolean isSuccess) 
	{
		
	}

	@Override
	public void onFinishedThayDoiKHang(Kh_HangObj kHangObj, boolean isSuccess, String strMessage)
	{
		
	}

	@Override
	public void onFinishedDSKHangThayDoi(ArrayList<Kh_HangThayDoiObj> mArrKHang, boolean isSuccess)
	{
		
	}
	
	@Override
	public void onFinishedDSKHangTBaoLan2(ArrayList<Kh_HangObj> mArrKHang, boolean isSuccess) 
	{
		
	}
	
	@Override
    public void onFinishedInsertThongBaoNo(boolean isSuccess) {

    }

	@Override
	public void onFinishedDSKHangCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) 
	{
		
	}

	@Override
	public void onFinishedSenThuTienDongCat(Kh_HangCatDienObj khObj,boolean isSuccess, String strMessage) 
	{
		
	}

	@Override
	public void onFinishedDSKHangHuyCatDien(ArrayList<Kh_HangCatDienObj> mArrKHang, boolean isSuccess) {
		
	}

	@Override
	public void onFinishedSenHuyThuTienDongCat(Kh_HangCatDienObj khObj,boolean isSuccess, String strMessage) 
	{
		
	}

}
