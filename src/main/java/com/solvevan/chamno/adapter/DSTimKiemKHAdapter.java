/*
 * Binds each Kh_HangObj of a list to one row of a list view. Each row fills a dozen text cells
 * with the item's codes, name, address, invoice details and money fields, and shows a coloured
 * marker when its GACHNO_SERVER value equals GlobalVariable.DA_GACH_NO_SERVER. Rows are inflated
 * once and then recycled: getView looks up the child views only at inflation and caches them in a
 * ViewHolder stored as the row's tag. On every call it rewrites every cell, so nothing from a
 * previous item survives, and refresh swaps the whole list and triggers a redraw.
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
import com.solvevan.chamno.objects.Kh_HangObj;

import java.util.ArrayList;

/**
 * Rows are positional: getItem and getItemId both index into the current list, so a position only
 * has meaning against the list last passed to the constructor or refresh.
 */
public class DSTimKiemKHAdapter extends BaseAdapter {
    /**
     * Used to reach the layout inflater and the colour resources, and passed to
     * CommonHelper.changeColorForAdapter for every cell.
     */
    private AParent mActivity;
    /**
     * The caller's list object itself is kept, not a copy, and it must not be null because
     * getCount calls size on it directly; the list view only redraws after refresh.
     */
    private ArrayList<Kh_HangObj> mArrKHang;

    public DSTimKiemKHAdapter(AParent activity, ArrayList<Kh_HangObj> arrKHang) {
        mActivity = activity;
        mArrKHang = arrKHang;
    }

    @Override
    public int getCount() {
        return mArrKHang.size();
    }

    /**
     * Replaces the backing list rather than merging into it, then calls notifyDataSetChanged so
     * the list view asks again for the count and for every visible row.
     */
    public void refresh(ArrayList<Kh_HangObj> mArrKHang) {
        this.mArrKHang = mArrKHang;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mArrKHang.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever the list is reordered or
        // replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the recycling branch, so a position outside the list throws
        // IndexOutOfBoundsException here.
        Kh_HangObj khangObj = mArrKHang.get(position);
        ViewHolder viewholder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout root's layout_* attributes are not
            // resolved against the parent, which is why the InflateParams lint warning is
            // suppressed on this method.
            convertView = layoutInflater.inflate(R.layout.item_list_hoa_don_gach_no_data, null);
            viewholder = new ViewHolder();
            viewholder.id_ly_finished_color = convertView
                    .findViewById(R.id.id_ly_finished_color);
            viewholder.id_ly_content = convertView
                    .findViewById(R.id.id_ly_content);

            viewholder.id_tv_ma_khtt_data = convertView
                    .findViewById(R.id.id_tv_ma_khtt_data);
            viewholder.id_tv_ma_kh_data = convertView
                    .findViewById(R.id.id_tv_ma_kh_data);
            viewholder.id_tv_ten_kh_data = convertView
                    .findViewById(R.id.id_tv_ten_kh_data);
            viewholder.id_tv_dia_chi_data = convertView
                    .findViewById(R.id.id_tv_dia_chi_data);

            viewholder.id_tv_ma_hd_data = convertView
                    .findViewById(R.id.id_tv_ma_hd_data);
            viewholder.id_tv_hd_data = convertView
                    .findViewById(R.id.id_tv_hd_data);
            viewholder.id_tv_stt_data = convertView
                    .findViewById(R.id.id_tv_stt_data);
            viewholder.id_tv_ky_han_no_data = convertView
                    .findViewById(R.id.id_tv_ky_han_no_data);
            viewholder.id_tv_tien_no_data = convertView
                    .findViewById(R.id.id_tv_tien_no_data);
            viewholder.id_tv_thue_no_data = convertView
                    .findViewById(R.id.id_tv_thue_no_data);
            viewholder.id_tv_so_tien_data = convertView
                    .findViewById(R.id.id_tv_so_tien_data);

            viewholder.id_tv_sogcs = convertView
                    .findViewById(R.id.id_tv_sogcs);

            // Storing the holder as the tag lets later calls that reuse this view skip all the
            // findViewById lookups.
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind rather than only at inflation, so id_tv_sogcs is shown
        // whatever state a reused row was left in.
        viewholder.id_tv_sogcs.setVisibility(View.VISIBLE);
        // Each text cell follows the same pattern: the value is written only when
        // CommonHelper.checkValidString accepts it, otherwise the cell is set to an empty string.
        // That else branch is what stops a recycled row from showing the previous item's text.
        if (CommonHelper.checkValidString(String.valueOf(khangObj.getMA_SOGCS())))
            viewholder.id_tv_sogcs.setText(String.valueOf(khangObj.getMA_SOGCS()));
        else
            viewholder.id_tv_sogcs.setText("");

        // Every cell goes through CommonHelper.changeColorForAdapter with the same GlobalVariable
        // background and text colours and a trailing 0, so all cells in a row are styled alike.
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_sogcs,
                GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);


        // Mã khoản thanh toán
        if (CommonHelper.checkValidString(String.valueOf(khangObj.getMA_KHTT())))
            viewholder.id_tv_ma_khtt_data.setText(String.valueOf(khangObj
                    .getMA_KHTT()));
        else
            viewholder.id_tv_ma_khtt_data.setText("");

        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_ma_khtt_data,
                GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // Mã khách hàng
        if (CommonHelper.checkValidString(khangObj.getMA_KHANG()))
            viewholder.id_tv_ma_kh_data.setText(String.valueOf(khangObj
                    .getMA_KHANG()));
        else
            viewholder.id_tv_ma_kh_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ma_kh_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);
        // Tên khách hàng
        if (CommonHelper.checkValidString(khangObj.getTEN_KHANG()))
            viewholder.id_tv_ten_kh_data.setText(String.valueOf(khangObj
                    .getTEN_KHANG()));
        else
            viewholder.id_tv_ten_kh_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ten_kh_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);
        // Dia Chi
        if (CommonHelper.checkValidString(khangObj.getDCHI_KHANG()))
            viewholder.id_tv_dia_chi_data.setText(String.valueOf(khangObj
                    .getDCHI_KHANG()));
        else
            viewholder.id_tv_dia_chi_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_dia_chi_data, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // Mã hóa đơn
        viewholder.id_tv_ma_hd_data.setText(String.valueOf(khangObj
                .getID_HDON()));
        // Unlike the neighbouring cells, the invoice id written just above is not checked with
        // checkValidString and is set straight from String.valueOf.
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ma_hd_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);

        // Hóa đơn
        if (CommonHelper.checkValidString(khangObj.getLOAI_HDON()))
            viewholder.id_tv_hd_data.setText(String.valueOf(khangObj
                    .getLOAI_HDON()));
        else
            viewholder.id_tv_hd_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_hd_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);

        // STT
        if (CommonHelper.checkValidString(khangObj.getSTT()))
            viewholder.id_tv_stt_data.setText(String.valueOf(khangObj.getSTT()));
        else
            viewholder.id_tv_stt_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_stt_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);

        // Kỳ hạn nợ
        if (CommonHelper.checkValidString(khangObj.getKYTHANGNAM()))
            viewholder.id_tv_ky_han_no_data.setText(String.valueOf(khangObj
                    .getKYTHANGNAM()));
        else
            viewholder.id_tv_ky_han_no_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_ky_han_no_data, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // Tiền nợ
        if (CommonHelper.checkValidString(khangObj.getTIEN_NO()))
            viewholder.id_tv_tien_no_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getTIEN_NO())));

        else
            viewholder.id_tv_tien_no_data.setText("");
        // The debt, tax and amount cells are the only ones whose text goes through
        // CommonHelper.devisionnumber, and only after checkValidString has accepted the value; a
        // rejected value leaves the cell empty.
        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_tien_no_data, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);

        // Thuế
        if (CommonHelper.checkValidString(khangObj.getTHUE_NO()))
            viewholder.id_tv_thue_no_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getTHUE_NO())));

        else
            viewholder.id_tv_thue_no_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_thue_no_data, GlobalVariable.COLOR_BACKGROUND,
                GlobalVariable.COLOR_TEXT, 0);
        // Số tiền
        if (CommonHelper.checkValidString(khangObj.getSO_TIEN()))
            viewholder.id_tv_so_tien_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getSO_TIEN())));
        else
            viewholder.id_tv_so_tien_data.setText("");
        CommonHelper.changeColorForAdapter(mActivity,
                viewholder.id_tv_so_tien_data,
                GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT,
                0);

        // Only DA_GACH_NO_SERVER shows the finished marker; any other value hides it. Both branches set
        // visibility and colour so a recycled row never keeps the previous row's marker.
        if (khangObj.getGACHNO_SERVER() == GlobalVariable.DA_GACH_NO_SERVER) {
            viewholder.id_ly_finished_color.setVisibility(View.VISIBLE);
            viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.color_finished));
        } else {
            viewholder.id_ly_finished_color.setVisibility(View.GONE);
            viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        }
        // When a view was reused, the same object that came in is returned, which lets the list
        // view keep recycling it.
        return convertView;
    }


    /**
     * Holds direct references to one row's child views; each inflated row owns one instance as its
     * tag for as long as the view is recycled.
     */
    private class ViewHolder {
        TextView id_tv_ma_hd_data;
        TextView id_tv_stt_data;
        TextView id_tv_hd_data;
        TextView id_tv_ma_kh_data;
        TextView id_tv_ten_kh_data;
        TextView id_tv_tien_no_data;
        TextView id_tv_thue_no_data;
        TextView id_tv_ky_han_no_data;
        TextView id_tv_so_tien_data;
        TextView id_tv_ma_khtt_data;
        TextView id_tv_dia_chi_data;
        TextView id_tv_sogcs;


        /**
         * The marker container whose visibility and colour getView sets on every bind.
         */
        ViewGroup id_ly_finished_color;
        ViewGroup id_ly_content;

    }
}
