/*
 * Builds one list row per BienBanObj, showing its number, delivery date, invoice total and money
 * total. Rows are reused through a ChildHolder stored in the row's tag. Each text view's own tag
 * is pointed at the object of the row it currently displays. refresh replaces the list reference
 * and redraws the view.
 */
package com.solvevan.chamno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.objects.BienBanObj;

import java.util.ArrayList;

public class DSBienBanAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<BienBanObj> mArrItems;

	public DSBienBanAdapter(Context context,
			ArrayList<BienBanObj> mArrItems) {
		this.mContext = context;
		this.mArrItems = mArrItems;
	}

	/**
	 * Stores the given list itself and calls notifyDataSetChanged so that getCount and getView run
	 * again against it.
	 */
	public void refresh(ArrayList<BienBanObj> mArrItems){
		this.mArrItems = mArrItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.mArrItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BienBanObj bienBanObject = this.mArrItems.get(position);

		ChildHolder childHolder = new ChildHolder();

		// The child views are inflated and looked up only when no recycled row is passed in; the
		// holder is then attached as the row's tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.item_ds_bien_ban, null);

			childHolder.id_tv_so_bban_giao_data = convertView
					.findViewById(R.id.id_tv_so_bban_giao_data);

			childHolder.id_tv_ngay_giao_data = convertView
					.findViewById(R.id.id_tv_ngay_giao_data);

			childHolder.id_tv_tong_so_hd_data = convertView
					.findViewById(R.id.id_tv_tong_so_hd_data);

			childHolder.id_tv_tong_so_tien_data = convertView
					.findViewById(R.id.id_tv_tong_so_tien_data);
			
			// The text views are tagged with the current object on both inflation and reuse, so
			// each view's tag matches the row it shows, not the row it was first built for.
			childHolder.id_tv_so_bban_giao_data.setTag(bienBanObject);
			
			childHolder.id_tv_so_bban_giao_data.setTag(bienBanObject);
			
			childHolder.id_tv_tong_so_hd_data.setTag(bienBanObject);
			
			childHolder.id_tv_tong_so_tien_data.setTag(bienBanObject);

			convertView.setTag(childHolder);
		} else {
			((ChildHolder) convertView.getTag()).id_tv_so_bban_giao_data.
			setTag(bienBanObject);
			((ChildHolder) convertView.getTag()).id_tv_so_bban_giao_data.
			setTag(bienBanObject);
			((ChildHolder) convertView.getTag()).id_tv_tong_so_hd_data.
			setTag(bienBanObject);
			((ChildHolder) convertView.getTag()).id_tv_tong_so_tien_data.
			setTag(bienBanObject);
		}

		// Both branches leave the holder in the tag, so reading it back here gives the cached
		// views whether the row was new or reused.
		childHolder = (ChildHolder) convertView.getTag();

		if (CommonHelper.checObjectNotNull(bienBanObject)) {
			try {
				// Concatenating with an empty string turns the value into text whatever its type.
				childHolder.id_tv_so_bban_giao_data.setText(bienBanObject.getSO_BBGIAO() + "");

				if (CommonHelper.checkValidString(bienBanObject.getNGAY_GIAO())) {
					childHolder.id_tv_ngay_giao_data.setText(bienBanObject.
							getNGAY_GIAO());
				} else {
					childHolder.id_tv_ngay_giao_data.setText("");
				}

				childHolder.id_tv_tong_so_hd_data.setText(bienBanObject
						.getTSO_HDON()
						+ "");

				// Only the money total goes through getTypicalNumberFromString before display; an
				// invalid string shows as empty instead.
				if (CommonHelper.checkValidString(bienBanObject.getTSO_TIEN())) {
					childHolder.id_tv_tong_so_tien_data.setText(CommonHelper.
							getTypicalNumberFromString(bienBanObject.getTSO_TIEN()));
				} else {
					childHolder.id_tv_tong_so_tien_data.setText("");
				}
			} 
			catch (Exception e) {
			}
		}

		return convertView;
	}

	class ChildHolder {
		TextView id_tv_so_bban_giao_data;
		TextView id_tv_ngay_giao_data;
		TextView id_tv_tong_so_hd_data;
		TextView id_tv_tong_so_tien_data;
	}
}
