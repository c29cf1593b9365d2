/*
 * Binds each Kh_HangCatDienObj in a list to a recycled row showing its invoice id, MA_SOGCS,
 * customer code, name, address, notice date, cut-off date and TIEN_DCAT. Row taps go to the host
 * AParent through processOnItemClickCatDien. Rows are numbered by their position in the list, not
 * by a stored field. Each text view is coloured through CommonHelper.changeColorForAdapter with
 * the global background and text colours. refresh replaces the backing list and triggers a redraw.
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
import com.solvevan.chamno.objects.Kh_HangCatDienObj;

import java.util.ArrayList;

public class DSKHangCatDienAdapter extends BaseAdapter {

    /**
     * Host activity: it supplies the inflater for new rows and the context for colouring, and it
     * receives item clicks.
     */
    private AParent mActivity;
    /**
     * The list passed in is kept by reference, not copied, so the caller's later edits to it
     * appear after the next notifyDataSetChanged; refresh replaces it outright.
     */
    private ArrayList<Kh_HangCatDienObj> mArrKHang;

    public DSKHangCatDienAdapter(AParent activity, ArrayList<Kh_HangCatDienObj> arrKHang) {
        this.mActivity = activity;
        this.mArrKHang = arrKHang;
    }

    @Override
    public int getCount() {
        return mArrKHang.size();
    }

    /**
     * Points the adapter at a new list and notifies observers, so the ListView calls getCount and
     * getView again against it.
     */
    public void refresh(ArrayList<Kh_HangCatDienObj> arrKHang) {
        this.mArrKHang = arrKHang;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mArrKHang.get(position);
    }

    /**
     * The position serves as the id, so the same id can refer to a different record after refresh.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Kh_HangCatDienObj khangObj = mArrKHang.get(position);
        ViewHolder viewholder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, hence the InflateParams suppression; the ListView supplies
            // layout params when it attaches the row.
            view = inflater.inflate(R.layout.item_list_khach_hang_catdien_data, null);
            viewholder = new ViewHolder();
            viewholder.id_ly_catdien_information_title = view.findViewById(R.id.id_ly_catdien_information_title);
            viewholder.id_fl_all_catdien_detail = view.findViewById(R.id.id_fl_all_catdien_detail);
            viewholder.catdien_information_stt = view.findViewById(R.id.catdien_information_stt);
            viewholder.catdien_information_id_hdon = view.findViewById(R.id.catdien_information_id_hdon);
            viewholder.catdien_information_ma_so = view.findViewById(R.id.catdien_information_ma_so);
            viewholder.catdien_information_ma_kh = view.findViewById(R.id.catdien_information_ma_kh);
            viewholder.catdien_information_ten_khang = view.findViewById(R.id.catdien_information_ten_khang);
            viewholder.catdien_information_dia_chi = view.findViewById(R.id.catdien_information_dia_chi);
            viewholder.catdien_information_ngay_lap_tb = view.findViewById(R.id.catdien_information_ngay_lap_tb);
            viewholder.catdien_information_ngay_cat_dien = view.findViewById(R.id.catdien_information_ngay_cat_dien);
            viewholder.catdien_information_tien_cat = view.findViewById(R.id.catdien_information_tien_cat);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        if (khangObj != null) {
            // The listener is replaced on every bind, so a reused row reports the record now at
            // this position.
            viewholder.id_fl_all_catdien_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.processOnItemClickCatDien(khangObj);
                }
            });
        }

        // Numbering always comes from the position plus one, so the first row shows 1 and later
        // rows follow the current list order after refresh.
        viewholder.catdien_information_stt.setText(String.valueOf(position + 1));
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_stt, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // ID_HDON and MA_SOGCS are converted to text before the check, so the check sees their
        // string form rather than the raw values.
        if (CommonHelper.checkValidString(String.valueOf(khangObj.getID_HDON()))) {
            viewholder.catdien_information_id_hdon.setText(String.valueOf(khangObj.getID_HDON()));
        } else {
            viewholder.catdien_information_id_hdon.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_id_hdon, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_ma_so, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(String.valueOf(khangObj.getMA_SOGCS()))) {
            viewholder.catdien_information_ma_so.setText(String.valueOf(khangObj.getMA_SOGCS()));
        } else {
            viewholder.catdien_information_ma_so.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_ma_kh, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getMA_KHANG())) {
            viewholder.catdien_information_ma_kh.setText(String.valueOf(khangObj.getMA_KHANG()));

        } else {
            viewholder.catdien_information_ma_kh.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_ten_khang, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getTEN_KHANG())) {
            viewholder.catdien_information_ten_khang.setText(String.valueOf(khangObj.getTEN_KHANG()));

        } else {
            viewholder.catdien_information_ten_khang.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_dia_chi, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getDCHI_KHANG())) {
            viewholder.catdien_information_dia_chi.setText(String.valueOf(khangObj.getDCHI_KHANG()));

        } else {
            viewholder.catdien_information_dia_chi.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_ngay_lap_tb, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getNGAY_LAP_TBAO())) {
            viewholder.catdien_information_ngay_lap_tb.setText(String.valueOf(khangObj.getNGAY_LAP_TBAO()));

        } else {
            viewholder.catdien_information_ngay_lap_tb.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_ngay_cat_dien, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getNGAY_CATDIEN())) {
            viewholder.catdien_information_ngay_cat_dien.setText(String.valueOf(khangObj.getNGAY_CATDIEN()));

        } else {
            viewholder.catdien_information_ngay_cat_dien.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.catdien_information_tien_cat, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // The cut amount is shown exactly as stored, without the devisionnumber formatting applied
        // to the amounts in DSKHangAdapter.
        if (CommonHelper.checkValidString(khangObj.getTIEN_DCAT())) {
            viewholder.catdien_information_tien_cat.setText(String.valueOf(khangObj.getTIEN_DCAT()));

        } else {
            viewholder.catdien_information_tien_cat.setText("");
        }

        return view;
    }

    /**
     * Holds the child views found once at inflation; it is stored as the row's tag and read back
     * whenever that row is reused.
     */
    private class ViewHolder {
        ViewGroup id_ly_catdien_information_title;
        ViewGroup id_fl_all_catdien_detail;
        TextView catdien_information_stt;
        TextView catdien_information_id_hdon;
        TextView catdien_information_ma_so;
        TextView catdien_information_ma_kh;
        TextView catdien_information_ten_khang;
        TextView catdien_information_dia_chi;
        TextView catdien_information_ngay_lap_tb;
        TextView catdien_information_ngay_cat_dien;
        TextView catdien_information_tien_cat;
    }
}
