/*
 * Searches invoices and shows the matches in a list. The local path reads the text field and the
 * checked radio button, queries Kh_HangDao for invoices that are not yet debited or already
 * debited, and copies the rows into mArrKHang, which DSTimKiemKHAdapter displays. Tapping a row
 * opens AHoaDonDetail for a result, and when that returns the same query runs again to refresh the
 * list. A separate online path, searchKhangTask, posts the search to a web service on an
 * AsyncTask, merges the rows into mArrKHangOnline and shows that list.
 */
package com.solvevan.chamno.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.adapter.DSTimKiemKHAdapter;
import com.solvevan.chamno.dao.Kh_HangDao;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;
import com.solvevan.chamno.webservice.objects.SearchKHangResponse;
import com.obtevo.edittext.CustomEditText;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ATimKiemHDon extends AParent implements AdapterView.OnItemClickListener ,View.OnTouchListener{

	// LIST IS SEARCH
	private TextView id_tv_sogcs;
	private ListView id_lv_search;
	private DSTimKiemKHAdapter adapterSearch;
	/**
	 * mArrKHang is the list the adapter shows and is refilled in place. mArrKHangOnline gathers
	 * rows from online searches and is only added to, so it grows across runs.
	 */
	private ArrayList<Kh_HangObj> mArrKHang = new ArrayList<Kh_HangObj>();
	private ArrayList<Kh_HangObj> mArrKHangOnline = new ArrayList<Kh_HangObj>();
	
	private CustomEditText id_ed_search;
	private RadioButton id_rad_chua_gno,id_rad_da_gno;
	private Button id_btn_search;
	private Kh_HangDao khDao = new Kh_HangDao(ATimKiemHDon.this);

	/**
	 * Holds the text as it was read by the last search(). Both the online task and the refresh in
	 * onActivityResult use this value, not the current field text.
	 */
	private String strSearch = "";
	private AsyntaskSearchKH searchKHTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tim_kiem);
		initCommonView(this);
		initComponent();
		addListener();
	}

	@Override
	protected void initComponent() {
		id_lv_search = findViewById(R.id.id_lv_search);
		id_tv_sogcs = findViewById(R.id.id_tv_sogcs_title);
		id_tv_sogcs.setVisibility(View.VISIBLE);
		adapterSearch = new DSTimKiemKHAdapter(ATimKiemHDon.this,mArrKHang);
		id_lv_search.setAdapter(adapterSearch);
		id_ed_search = findViewById(R.id.id_ed_search_hoa_don);
		id_btn_search = findViewById(R.id.id_btn_search);
		id_rad_chua_gno = findViewById(R.id.id_rad_chua_gno);
		id_rad_da_gno = findViewById(R.id.id_rad_da_gno);
		
	}

	@Override
	protected void addListener() {
		id_btn_search.setOnClickListener(this);
		id_lv_search.setOnItemClickListener(this);
		// Touching the list hides the soft keyboard; see onTouch.
		id_lv_search.setOnTouchListener(this);
		
		// The clear icon is a square the size of the layout_80 dimension, and the search icon is a
		// square sized to its own intrinsic height. AParent's setEditTextListener places them on
		// the field.
		final Drawable right = getResources().getDrawable(R.drawable.ic_delete_1);
		right.setBounds(0, 0, (int)getResources().getDimension(R.dimen.layout_80), (int)getResources().getDimension(R.dimen.layout_80));
		final Drawable left = getResources().getDrawable(android.R.drawable.ic_menu_search);
		left.setBounds(0, 0, left.getIntrinsicHeight(), left.getIntrinsicHeight());
		setEditTextListener(id_ed_search, left, right);
		
	}
	
	/**
	 * Copies the rows into the adapter's own list instead of swapping the reference, then scrolls
	 * back to the top.
	 */
	private void initData(ArrayList<Kh_HangObj> mArrKH) {
		mArrKHang.clear();
		mArrKHang.addAll(mArrKH);
		adapterSearch.refresh(mArrKHang);
		id_lv_search.setSelectionAfterHeaderView();
	}

	private void search()
	{
		// Only an empty field clears the list. Text made of spaces alone has a length above 0, so
		// it runs a query with an empty trimmed term. The checked radio button picks which DAO
		// query runs.
		strSearch = id_ed_search.getText().toString();
		if(strSearch.length() > 0)
		{
			if(id_rad_chua_gno.isChecked())
			{
				initData(khDao.tim_kiem_Khang_chua_gno(strSearch.trim()));
			}else
			{
				initData(khDao.tim_kiem_Khang_da_gno(strSearch.trim()));
				
			}
		}else
		{
			clear_ListView();
		}	
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_search:
			search();
			break;
		
		default:
			break;
		}
	}

	/**
	 * ASYNTASK SEARCH KHANG
	 */
	private void searchKhangTask(){		
		// Without a network the call does nothing and shows nothing. A task that is still running
		// is cancelled, so only the newest search fills the list.
		if(CommonHelper.isNetworkAvailable(ATimKiemHDon.this)){
			if(searchKHTask != null){
				searchKHTask.cancel(true);
			}
			searchKHTask = new AsyntaskSearchKH();
			searchKHTask.execute();
		}
		
	}
	
	
	private class AsyntaskSearchKH extends AsyncTask<Void, Void, ArrayList<Kh_HangObj>>{
		
		Kh_HangObj khObj;
		String strEntity;
		ArrayList<Kh_HangObj> mArr = new ArrayList<Kh_HangObj>();
		Kh_HangDao khDao = new Kh_HangDao(ATimKiemHDon.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading(ATimKiemHDon.this.getString(R.string.processing));
		}
		@Override
		protected ArrayList<Kh_HangObj> doInBackground(Void... params) {
			try {
				// Builds a form-encoded body with the user's unit code, teller code and the search
				// text, each URL-encoded, and ten_khang fixed to ALL.
				strEntity = "ma_dviqly="+ URLEncoder.encode(String.valueOf(GlobalVariable.CURRENT_USER.getMA_DVI_QLY_DLUC()), "UTF-8")+
							"&ma_tngan="+ URLEncoder.encode(String.valueOf(GlobalVariable.CURRENT_USER.getMA_TNV()), "UTF-8") +
							"&ma_khtt="+ URLEncoder.encode(strSearch, "UTF-8") +
							"&ten_khang=ALL"+
							"&pass=PASSWORD_PLACEHOLDER";
				
				SearchKHangResponse searchKhang = new SearchKHangResponse("http://ws.example:8087/chamno_android.asmx/huychamno_timkiem",strEntity,"application/x-www-form-urlencoded");
				mArr = searchKhang.getmArrgetKh_Hang();
				
				// The response list may be null or empty, and in that case nothing is merged.
				if (mArr != null && mArr.size()>0) {
					for(int i=0;i<mArr.size();i++){
						khObj = new Kh_HangObj();
						khObj = mArr.get(i);
						// Every row found online is marked as already debited on both the client
						// and the server.
						khObj.setGACHNO_CLIENT(GlobalVariable.DA_GACH_NO_CLIENT);
						khObj.setGACHNO_SERVER(GlobalVariable.DA_GACH_NO_SERVER);
						
						// The first row goes straight into an empty online list, and later rows go
						// through updateListKH.
						if(mArrKHangOnline!= null && mArrKHangOnline.size()>0){
							updateListKH(khObj,mArrKHangOnline);
						}else{
							mArrKHangOnline.add(khObj);
						}
						
						
					}
				}
			} catch (Exception e) {
				// Any failure is only logged. onPostExecute then still shows whatever
				// mArrKHangOnline holds.
				Log.e("AsyntaskSearchKH", "Search KH :"+e.toString());
			}
			return mArr;
		}
		@Override
		protected void onPostExecute(ArrayList<Kh_HangObj> result) {
			super.onPostExecute(result);
			ATimKiemHDon.this.disMissLoading();
			// Shows the accumulated mArrKHangOnline rather than the result returned for this run.
			initData(mArrKHangOnline);
		}
		
		
	}
	
	private void updateListKH(Kh_HangObj khObj,ArrayList<Kh_HangObj> mArrKHOnline){
		for(int i=0;i<mArrKHOnline.size();i++){
			if(mArrKHOnline.get(i).getID_HDON() != khObj.getID_HDON()){
				mArrKHOnline.add(khObj);
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row id is used as the index into mArrKHang, so the adapter's getItemId has to return
		// the position.
		startActivity( mArrKHang.get((int) id), mArrKHang.get((int) id).getMA_SOGCS());
	}

	/**
	 * A private helper that sends the chosen invoice and its book code to AHoaDonDetail. It is not
	 * the framework's startActivity(Intent).
	 */
	private void startActivity(Kh_HangObj hoaDonObj, String maSoGCS) {
		Intent myIntent = new Intent(ATimKiemHDon.this, AHoaDonDetail.class);
		myIntent.putExtra(GlobalVariable.BUNDLE_HOADON, hoaDonObj);
		myIntent.putExtra(GlobalVariable.BUNDLE_SOGCS, maSoGCS);
		
		// The status tells the detail screen whether the invoice is not yet debited or debited.
		// The request code is matched in onActivityResult.
		if(id_rad_chua_gno.isChecked())
		{
			myIntent.putExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, GlobalVariable.TYPE_HOA_DON_TON);
		}else
		{
			myIntent.putExtra(GlobalVariable.BUNDLE_STATUS_GACH_NO, GlobalVariable.TYPE_HOA_DON_HUY);
		}
		
		startActivityForResult(myIntent, GlobalVariable.ACTIVITY_TIM_KIEM_HDON_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The check uses the current field text, but the query reruns strSearch. If the field was
		// edited without searching again, the refresh repeats the last searched term.
		if (requestCode == GlobalVariable.ACTIVITY_TIM_KIEM_HDON_RESULT) {
			/**
			 * refresh data
			 */
			if(CommonHelper.checkValidString(id_ed_search.getText().toString())){
				
				if(id_rad_chua_gno.isChecked())
				{
					initData(khDao.tim_kiem_Khang_chua_gno(strSearch.trim()));
				}else
				{
					initData(khDao.tim_kiem_Khang_da_gno(strSearch.trim()));
				}
			}else{
				clear_ListView();
			}
		}

	}
	
	private void clear_ListView(){
		mArrKHang.clear();
		adapterSearch.refresh(mArrKHang);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(
				id_ed_search.getWindowToken(), 0);
		// Returning false lets the list keep handling scrolling and item clicks after the keyboard
		// is hidden.
		return false;
	}
	
	
}
