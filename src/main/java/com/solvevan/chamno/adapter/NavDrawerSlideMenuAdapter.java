package com.solvevan.chamno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.objects.SlideMenuObj;

import java.util.ArrayList;

/**
 * Adapter for the navigation drawer. Each row shows a SlideMenuObj name and an icon chosen by its
 * menu code.
 */
public class NavDrawerSlideMenuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<SlideMenuObj> mArrItems;

	public NavDrawerSlideMenuAdapter(Context context,
			ArrayList<SlideMenuObj> mArrItems) {
		super();
		this.context = context;
		this.mArrItems = mArrItems;
	}

	public void refresh(ArrayList<SlideMenuObj> mArrItems) {
		this.mArrItems = mArrItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mArrItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View.setBackground needs API 16, hence the NewApi suppression.
	 */
	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SlideMenuObj slideObj = mArrItems.get(position);
		// This holder is filled and attached only when a row is inflated. Reused rows read their
		// holder back from the tag below.
		ChildHolder childHolder = new ChildHolder();
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (View) layoutInflater.inflate(
					R.layout.drawer_list_item, null);
			childHolder.imgIcon = (ImageView) convertView
					.findViewById(R.id.icon);
			childHolder.id_tv_item_slide = (TextView) convertView
					.findViewById(R.id.id_tv_item_slide);

			// The icon and text views carry the row's SlideMenuObj in their tags. Reused rows
			// re-tag them, so the tag always matches the item now shown.
			childHolder.imgIcon.setTag(slideObj);
			childHolder.id_tv_item_slide.setTag(slideObj);
			convertView.setTag(childHolder);

		} else {
			((ChildHolder) convertView.getTag()).imgIcon.setTag(slideObj);
			((ChildHolder) convertView.getTag()).id_tv_item_slide
					.setTag(slideObj);
		}
		ChildHolder row_pos = (ChildHolder) convertView.getTag();
		if (CommonHelper.checObjectNotNull(slideObj)) {
			Drawable iconImage;

			// Any exception while setting text or icon is swallowed, and the row is returned with
			// whatever it had.
			try {

				if (CommonHelper.checkValidString(slideObj.getTenSlideMenu())) {
					row_pos.id_tv_item_slide.setText(slideObj.getTenSlideMenu());
				}
				// Codes 0 to 14 each pick an icon, and codes 1 and 9 share the agenda icon. Any
				// other code leaves the icon view as it was, which on a reused row is the previous
				// item's icon.
				switch (slideObj.getMaSlideMenu()) {
				case 0:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_more);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 1:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_agenda);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 2:
					// This icon comes from the app's own drawables, not the platform set.
					iconImage = context.getResources().getDrawable(
							R.drawable.ic_menu_friendslist);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 3:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_sort_by_size);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 4:
					iconImage = context.getResources().getDrawable(
							R.drawable.ic_menu_clear_playlist);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 5:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_upload);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 6:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_search);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 7:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_edit);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 8:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_report_image);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				case 9:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_agenda);
					row_pos.imgIcon.setBackground(iconImage);
					break;
				case 10:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_send);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				case 11:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_delete);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				case 12:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_manage);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				case 13:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_revert);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				case 14:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_info_details);
					row_pos.imgIcon.setBackground(iconImage);
					break;

				}

			} catch (Exception e) {
			}

		}
		return convertView;
	}

	class ChildHolder {
		TextView id_tv_item_slide;
		ImageView imgIcon;
	}

}
