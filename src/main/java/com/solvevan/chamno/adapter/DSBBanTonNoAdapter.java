/*
 * Feeds a list view with one row per BienBanTonNoObj, showing its name, delivery date, invoice
 * count and amount as text, and marking finished entries with a colored strip. The list comes in
 * through the constructor and later through refresh, which swaps the reference and asks the view
 * to redraw. getView then reads the object at each position. Rows are recycled through a
 * ViewHolder kept in the row's tag, so every call rewrites every field to avoid leftovers from the
 * previous row.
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
import com.solvevan.chamno.objects.BienBanTonNoObj;

import java.util.ArrayList;

public class DSBBanTonNoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be null
     * and positions must be within its size.
     */
    private ArrayList<BienBanTonNoObj> mArrBienBan;

    public DSBBanTonNoAdapter(Context ct, ArrayList<BienBanTonNoObj> mArrBienBan) {
        this.context = ct;
        this.mArrBienBan = mArrBienBan;
    }

    @Override
    public int getCount() {
        return mArrBienBan.size();
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, which makes the list view call
     * getCount and getView again for the new data.
     */
    public void refresh(ArrayList<BienBanTonNoObj> mArrBienBan) {
        this.mArrBienBan = mArrBienBan;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return this.mArrBienBan.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a slot rather than a record and changes meaning
        // after refresh.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;

        BienBanTonNoObj bienBanTonNoObj = this.mArrBienBan.get(position);

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its child views are cached in a holder on the tag; later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_bban_giao_data, null);

            viewholder = new ViewHolder();

            viewholder.id_ly_finished_onequyen_color = convertView.findViewById(R.id.id_ly_finished_color);

            viewholder.id_ly_content = convertView.findViewById(R.id.id_ly_content);

            viewholder.id_tv_so_bban_giao_data = convertView.findViewById(R.id.id_tv_so_bban_giao_data);

            viewholder.id_tv_ngay_giao_data = convertView.findViewById(R.id.id_tv_ngay_giao_data);

            viewholder.id_tv_tong_so_hd_data = convertView.findViewById(R.id.id_tv_tong_so_hd_data);

            viewholder.id_tv_tong_so_tien_data = convertView.findViewById(R.id.id_tv_tong_so_tien_data);

            convertView.setTag(viewholder);
        }

        else
            viewholder = (ViewHolder) convertView.getTag();

        // Each field gets either its value or an empty string; without the else branch a recycled
        // row would keep the previous entry's text.
        if (CommonHelper.checkValidString(String.valueOf(bienBanTonNoObj.getTenBienBan()))) {
            viewholder.id_tv_so_bban_giao_data.setText(String.valueOf(bienBanTonNoObj.getTenBienBan()));
        }
        else {
            viewholder.id_tv_so_bban_giao_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_so_bban_giao_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(bienBanTonNoObj.getNgayGiao())) {
            viewholder.id_tv_ngay_giao_data.setText(String.valueOf(bienBanTonNoObj.getNgayGiao()));
        }
        else {
            viewholder.id_tv_ngay_giao_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ngay_giao_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(bienBanTonNoObj.getSoHDonNo())) {
            viewholder.id_tv_tong_so_hd_data.setText(String.valueOf(bienBanTonNoObj.getSoHDonNo()));
        }
        else {
            viewholder.id_tv_tong_so_hd_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_tong_so_hd_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(bienBanTonNoObj.getSoTienNo())) {
            viewholder.id_tv_tong_so_tien_data.setText(String.valueOf(bienBanTonNoObj.getSoTienNo()));
        }
        else {
            viewholder.id_tv_tong_so_tien_data.setText("");
        }
        CommonHelper.changeColorForAdapter(context, viewholder.id_tv_tong_so_tien_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // Both branches set the strip color for the same reason: a reused row that was marked
        // finished must be reset to transparent.
        if (bienBanTonNoObj.isFinish())
            viewholder.id_ly_finished_onequyen_color.setBackgroundColor(context.getResources().getColor(R.color.color_finished));
        else
            viewholder.id_ly_finished_onequyen_color.setBackgroundColor(context.getResources().getColor(R.color.transparent));

        return convertView;
    }

    /**
     * Caches the row's child views once per inflated layout; it is stored in the row's tag and
     * read back on reuse.
     */
    private class ViewHolder{
        ViewGroup id_ly_finished_onequyen_color;
        ViewGroup id_ly_content;
        TextView id_tv_so_bban_giao_data;
        TextView id_tv_ngay_giao_data;
        TextView id_tv_tong_so_hd_data;
        TextView id_tv_tong_so_tien_data;
    }
}
