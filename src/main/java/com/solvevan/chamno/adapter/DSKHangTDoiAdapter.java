/*
 * Fills a list with one row per Kh_HangThayDoiObj entry, showing its book code, customer code,
 * name, phone, email, creator and creation date next to a running number. The host activity
 * creates the adapter with its list, may swap lists through refresh, and the list calls getView
 * for each visible row. A row layout is inflated once and its text views are kept in a ViewHolder
 * on the row's tag. Every later bind rewrites all texts and recolors each field, so nothing from a
 * recycled row's old entry stays visible. Rows carry no click handling.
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
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangThayDoiObj;

import java.util.ArrayList;

/**
 * Row adapter for Kh_HangThayDoiObj entries. mActivity both provides the inflater and is passed to
 * the color helper.
 */
public class DSKHangTDoiAdapter extends BaseAdapter {
    private AParent mActivity;
    /**
     * Held by reference; getCount and getView read it directly, so it must be non-null, and every
     * entry must be non-null too because getView calls the entry's getters without a check.
     */
    private ArrayList<Kh_HangThayDoiObj> mArrKHang;

    @Override
    public int getCount() {
        return mArrKHang.size();
    }

    /**
     * Swaps in the new list without copying it and triggers a rebind of the visible rows.
     */
    public void refresh(ArrayList<Kh_HangThayDoiObj> arrKHang){
        mArrKHang = arrKHang;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mArrKHang.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id belongs to a slot, not to an entry.
        return position;
    }

    public DSKHangTDoiAdapter(AParent activity, ArrayList<Kh_HangThayDoiObj> mArrKHang){
        this.mActivity = activity;
        this.mArrKHang = mArrKHang;
    }

    /**
     * Inflating with a null parent is what the suppressed lint warning refers to; the XML root's
     * layout params are then ignored and the list applies its own.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Kh_HangThayDoiObj khangObj = mArrKHang.get(position);
        ViewHolder viewholder;
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_khach_hang_thay_doi_data, null);

            // The holder is created only with a new row; recycled rows reuse the one stored in
            // their tag.
            viewholder = new ViewHolder();
            viewholder.id_ly_edit_information_title = convertView.findViewById(R.id.id_ly_edit_information_title);

            viewholder.edit_information_stt = convertView.findViewById(R.id.edit_information_stt);
            viewholder.edit_information_so_gcs = convertView.findViewById(R.id.edit_information_so_gcs);
            viewholder.edit_information_ma_khang = convertView.findViewById(R.id.edit_information_ma_khang);
            viewholder.edit_information_ten_khang = convertView.findViewById(R.id.edit_information_ten_khang);
            viewholder.edit_information_so_dt = convertView.findViewById(R.id.edit_information_so_dt);
            viewholder.edit_information_email = convertView.findViewById(R.id.edit_information_email);
            viewholder.edit_information_nguoi_tao = convertView.findViewById(R.id.edit_information_nguoi_tao);
            viewholder.edit_information_ngay_cap_nhap = convertView.findViewById(R.id.edit_information_ngay_cap_nhap);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // The number shown is the position plus one, not a field of the entry: the first row shows
        // 1, the tenth shows 10, and numbers follow list order after each refresh.
        viewholder.edit_information_stt.setText(String.valueOf(position + 1));
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_stt, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // MA_SOGCS goes through String.valueOf before the check, so the check sees its string form
        // rather than the raw value.
        if(CommonHelper.checkValidString(String.valueOf(khangObj.getMA_SOGCS()))){
            viewholder.edit_information_so_gcs.setText(String.valueOf(khangObj.getMA_SOGCS()));
        }else{
            // Setting empty text in each else branch clears whatever a recycled row showed for its
            // previous entry.
            viewholder.edit_information_so_gcs.setText("");
        }
        // Each field is recolored from the shared GlobalVariable colors on every bind, so color
        // changes apply as rows are redrawn.
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_so_gcs, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        if(CommonHelper.checkValidString(khangObj.getMA_KHANG())){
            viewholder.edit_information_ma_khang.setText(String.valueOf(khangObj.getMA_KHANG()));
        }else{
            viewholder.edit_information_ma_khang.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_ma_khang, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        if(CommonHelper.checkValidString(khangObj.getTEN_KHANG())){
            viewholder.edit_information_ten_khang.setText(String.valueOf(khangObj.getTEN_KHANG()));
        }else{
            viewholder.edit_information_ten_khang.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_ten_khang, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        if(CommonHelper.checkValidString(khangObj.getSO_DTHOAI())){
            viewholder.edit_information_so_dt.setText(String.valueOf(khangObj.getSO_DTHOAI()));
        }else{
            viewholder.edit_information_so_dt.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_so_dt, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        if(CommonHelper.checkValidString(khangObj.getEMAIL())){
            viewholder.edit_information_email.setText(String.valueOf(khangObj.getEMAIL()));
        }else{
            viewholder.edit_information_email.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_email, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        if(CommonHelper.checkValidString(khangObj.getNGUOI_TAO())){
            viewholder.edit_information_nguoi_tao.setText(String.valueOf(khangObj.getNGUOI_TAO()));
        }else{
            viewholder.edit_information_nguoi_tao.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_nguoi_tao, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // This field is filled from NGAY_TAO, passed to formatDateByString together with the
        // pattern "MM/dd/yyyy HH:mm:ss"; an entry failing checkValidString shows empty text.
        if(CommonHelper.checkValidString(khangObj.getNGAY_TAO())){
            viewholder.edit_information_ngay_cap_nhap.setText(CommonHelper.formatDateByString(khangObj.getNGAY_TAO(), "MM/dd/yyyy HH:mm:ss"));
        }else{
            viewholder.edit_information_ngay_cap_nhap.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.edit_information_ngay_cap_nhap, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        return convertView;
    }

    /**
     * Keeps the row's views so rebinding a recycled row needs no lookups.
     */
    private class ViewHolder {
        // title
        ViewGroup id_ly_edit_information_title;

        TextView edit_information_stt;
        TextView edit_information_so_gcs;
        TextView edit_information_ma_khang;
        TextView edit_information_ten_khang;
        TextView edit_information_so_dt;
        TextView edit_information_email;
        TextView edit_information_nguoi_tao;
        TextView edit_information_ngay_cap_nhap;

        ViewGroup id_fl_all_detail;
        ViewGroup id_ly_finished_color;
    }
}
