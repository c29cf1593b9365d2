/*
 * Fills a list view with one row per CTBienBanTonNoObj, showing its GCS code, invoice count and
 * amount as text in the shared adapter colors. Rows are recycled through a ViewHolder kept in the
 * row's tag. refresh swaps in a new list and asks the view to redraw.
 */
package com.solvevan.chamno.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvevan.chamno.R;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.CTBienBanTonNoObj;

import java.util.ArrayList;

public class DSCTietBBanTonNoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Kept by reference; getCount calls size() on it, so it must be set to a non-null list before
     * the view asks for rows.
     */
    private ArrayList<CTBienBanTonNoObj> mArrCTBienBan;

    public DSCTietBBanTonNoAdapter(Context ct, ArrayList<CTBienBanTonNoObj> mArrCTBienBan) {
        this.context = ct;
        this.mArrCTBienBan = mArrCTBienBan;
    }

    @Override
    public int getCount() {
        return mArrCTBienBan.size();
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, which makes the list view rebuild its rows
     * from the new data through getCount and getView.
     */
    public void refresh(ArrayList<CTBienBanTonNoObj> mArrCTBienBan) {
        this.mArrCTBienBan = mArrCTBienBan;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.mArrCTBienBan.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the position as the id, so ids are not stable across a refresh that reorders or
        // changes the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        CTBienBanTonNoObj cTBienBanTonNoObj = this.mArrCTBienBan.get(position);

        // Only a fresh row is inflated and has its child views looked up; reused rows take the
        // holder from their tag, which saves a findViewById call on every scroll.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_ctiet_bban_giao_data, null);

            viewholder = new ViewHolder();

            viewholder.id_ly_finished_onequyen_color = convertView.findViewById(R.id.id_ly_finished_color);

            viewholder.id_ly_content = convertView.findViewById(R.id.id_ly_content);

            viewholder.id_tv_ma_so_gcs_data = convertView.findViewById(R.id.id_tv_ma_so_gcs_data);

            viewholder.id_tv_tong_so_hd_data = convertView.findViewById(R.id.id_tv_tong_so_hd_data);

            viewholder.id_tv_tong_so_tien_data = convertView.findViewById(R.id.id_tv_tong_so_tien_data);

            convertView.setTag(viewholder);
        }

        else
            viewholder = (ViewHolder) convertView.getTag();

        // Every text view is written on every call, with the value or an empty string, because a
        // recycled row still shows the text of the entry it last displayed.
        if (CommonHelper.checkValidString(String.valueOf(cTBienBanTonNoObj.getMaSoGCS()))) {
            viewholder.id_tv_ma_so_gcs_data.setText(String.valueOf(cTBienBanTonNoObj.getMaSoGCS()));
        }
        else {
            viewholder.id_tv_ma_so_gcs_data.setText("");
        }
        // Colors are reapplied on each call from the values in GlobalVariable rather than once at
        // inflation.
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ma_so_gcs_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(cTBienBanTonNoObj.getSoHDonNo())) {
            viewholder.id_tv_tong_so_hd_data.setText(String.valueOf(cTBienBanTonNoObj.getSoHDonNo()));
        }
        else {
            viewholder.id_tv_tong_so_hd_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_tong_so_hd_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(cTBienBanTonNoObj.getSoTienNo())) {
            viewholder.id_tv_tong_so_tien_data.setText(String.valueOf(cTBienBanTonNoObj.getSoTienNo()));
        }
        else {
            viewholder.id_tv_tong_so_tien_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_tong_so_tien_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);


        return convertView;
    }

    /**
     * Holds the looked-up child views of one inflated row so getView can bind data without
     * searching the layout again.
     */
    private class ViewHolder{
        ViewGroup id_ly_finished_onequyen_color;
        ViewGroup id_ly_content;
        TextView id_tv_ma_so_gcs_data;
        TextView id_tv_tong_so_hd_data;
        TextView id_tv_tong_so_tien_data;
    }
}
