/*
 * Builds the rows of a navigation drawer list from SlideMenuObj items: each row shows the item's
 * title and an icon chosen by a switch on its menu code. Rows are recycled through a ChildHolder
 * stored as the view's tag. On every bind the current item is also attached as a tag to both the
 * icon view and the title view. Title and icon binding run inside one try block whose exceptions
 * are caught and ignored, so getView still returns the row when binding fails partway.
 */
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
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.SlideMenuObj;

import java.util.ArrayList;

/**
 * getItem and getItemId are positional; refresh replaces the whole list and the drawer redraws
 * from it.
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

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SlideMenuObj slideObj = mArrItems.get(position);
		// A new holder is created on every call, but it is only filled and stored when a row is
		// inflated; a reused row keeps the holder already on its tag.
		ChildHolder childHolder = new ChildHolder();
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.drawer_list_item, null);
			childHolder.imgIcon = convertView
					.findViewById(R.id.icon);
			childHolder.id_tv_item_slide = convertView
					.findViewById(R.id.id_tv_item_slide);

			// Attaching the SlideMenuObj to both child views lets code that holds either view get
			// back the item it shows. The else branch repeats this for reused rows, so the tags
			// always match the current position.
			childHolder.imgIcon.setTag(slideObj);
			childHolder.id_tv_item_slide.setTag(slideObj);
			convertView.setTag(childHolder);

		} else {
			((ChildHolder) convertView.getTag()).imgIcon.setTag(slideObj);
			((ChildHolder) convertView.getTag()).id_tv_item_slide
					.setTag(slideObj);
		}
		// Reading the holder back from the tag covers both branches, giving one reference to bind
		// through whether the row was inflated or reused.
		ChildHolder rowHolder = (ChildHolder) convertView.getTag();
		if (CommonHelper.checObjectNotNull(slideObj)) {
			Drawable iconImage;

			try {

				// The title is written only when CommonHelper.checkValidString accepts it.
				if (CommonHelper.checkValidString(slideObj.getTenSlideMenu())) {
					rowHolder.id_tv_item_slide.setText(slideObj.getTenSlideMenu());
				}
				// Case labels must be distinct compile-time constants, so a new menu code needs
				// its own GlobalVariable constant with a value no other case uses; codes not
				// listed here set no icon.
				switch (slideObj.getMaSlideMenu()) {
				case GlobalVariable.SLIDING_MENU_LAYSOLIEU:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_more);
					// View.setBackground exists only from API 16 on, which the NewApi suppression
					// on this method covers; the icon is set as the ImageView's background, not
					// its image source.
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_TH_SOLIEU_BBG:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_agenda);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_TH_SOLIEU_TNV:
					// This icon and the clear-playlist icon come from the app's own drawables; all
					// the other icons come from android.R.drawable.
					iconImage = context.getResources().getDrawable(
							R.drawable.ic_menu_friendslist);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_TH_SOLIEU_DVI:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_sort_by_size);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_HUY_GACH_NO:
					iconImage = context.getResources().getDrawable(
							R.drawable.ic_menu_clear_playlist);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_DAYSOLIEU:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_upload);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_TIM_KIEM_HDON:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_search);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_DS_KHANG_THAYDOI:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_edit);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_DS_KHANG_TBAO_LAN2:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_report_image);
					rowHolder.imgIcon.setBackground(iconImage);
					break;

				// Reuses ic_menu_agenda, the same icon as SLIDING_MENU_TH_SOLIEU_BBG, so these two
				// rows differ only in their titles.
				case GlobalVariable.SLIDING_MENU_THU_TIEN_DONG_CAT:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_agenda);
					rowHolder.imgIcon.setBackground(iconImage);
					break;
				case GlobalVariable.SLIDING_MENU_HUY_THU_TIEN_DONG_CAT:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_send);
					rowHolder.imgIcon.setBackground(iconImage);
					break;

				case GlobalVariable.SLIDING_MENU_XOASOLIEU:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_delete);
					rowHolder.imgIcon.setBackground(iconImage);
					break;

				case GlobalVariable.SLIDING_MENU_DOIMK:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_manage);
					rowHolder.imgIcon.setBackground(iconImage);
					break;

				case GlobalVariable.SLIDING_MENU_DANGXUAT:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_revert);
					rowHolder.imgIcon.setBackground(iconImage);
					break;

				case GlobalVariable.SLIDING_MENU_TTIN_LHE:
					iconImage = context.getResources().getDrawable(
							android.R.drawable.ic_menu_info_details);
					rowHolder.imgIcon.setBackground(iconImage);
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
