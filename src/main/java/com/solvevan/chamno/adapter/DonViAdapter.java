/*
 * Feeds a list of DonViObj to a list view as single-line rows showing each object's TEN_DVIQLY
 * value, recycling row views through a ViewHolder kept as the row's tag.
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
import com.solvevan.chamno.objects.DonViObj;

import java.util.ArrayList;

public class DonViAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DonViObj> mArrDonVi;

	public DonViAdapter(Context context, ArrayList<DonViObj> mArrDonVi) {
		super();
		this.context = context;
		this.mArrDonVi = mArrDonVi;
	}

	@Override
	public int getCount() {
		return mArrDonVi.size();
	}

	/**
	 * Swaps in the caller's list object itself and redraws; getItemId keeps returning plain
	 * positions, so ids do not carry over across a swap.
	 */
	public void refresh(ArrayList<DonViObj> mArrDonVi) {
		this.mArrDonVi = mArrDonVi;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return mArrDonVi.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DonViObj dv = mArrDonVi.get(position);

		ViewHolder viewholder;
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout root's layout_* attributes are not applied
			// against the list.
			convertView = layoutInflater.inflate(
					R.layout.item_list_text, null);
			viewholder = new ViewHolder();
			viewholder.id_tv_item = convertView
					.findViewById(R.id.id_tv_item);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (CommonHelper.checObjectNotNull(dv)) {

			// For a non-null item, a name that CommonHelper.checkValidString rejects is shown as
			// an empty string, so the recycled TextView does not keep the previous row's name.
			if (CommonHelper.checkValidString(dv.getTEN_DVIQLY()))
				viewholder.id_tv_item.setText(String.valueOf(dv.getTEN_DVIQLY()));
			else
				viewholder.id_tv_item.setText("");

		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView id_tv_item;
	}
}
