/*
 * Binds each Kh_HangObj in a list to a recycled row, filling its text fields, colouring each field
 * through CommonHelper, and forwarding row taps to the host AParent through processOnItemClick.
 * The host activity steers two parts of each row. Its title picks the numbering and amount mode:
 * when it equals the app_name_thongbao_lan2 string, rows are numbered by position and the amount
 * is TIEN_NO plus THUE_NO. Otherwise STT and SO_TIEN come from the record. Its concrete class
 * (AMain, AHuyHoaDon or another) decides what marks a row as finished. refresh swaps the backing
 * list and asks the ListView to redraw.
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
import com.solvevan.chamno.activity.AHuyHoaDon;
import com.solvevan.chamno.activity.AMain;
import com.solvevan.chamno.activity.AParent;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DSKHangAdapter extends BaseAdapter {

    /**
     * Host activity: it supplies the inflater, resources and title, receives item clicks, and its
     * concrete class picks the finished-row marking in getView.
     */
    private AParent mActivity;
    /**
     * The list passed in is kept by reference, not copied, so the caller's later edits to it
     * appear after the next notifyDataSetChanged; refresh replaces it outright.
     */
    private ArrayList<Kh_HangObj> mArrKHang;

    public DSKHangAdapter(AParent activity, ArrayList<Kh_HangObj> arrKHang) {
        this.mActivity = activity;
        this.mArrKHang = arrKHang;
    }

    @Override
    public int getCount() {
        return mArrKHang.size();
    }

    /**
     * Points the adapter at a new list and notifies observers, so the ListView calls getCount and
     * getView again against it; the previous list is no longer read.
     */
    public void refresh(ArrayList<Kh_HangObj> arrKHang) {
        this.mArrKHang = arrKHang;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mArrKHang.get(position);
    }

    /**
     * The position serves as the id, so ids are not stable: after refresh the same id can refer to
     * a different record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Kh_HangObj khangObj = mArrKHang.get(position);
        ViewHolder viewholder;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, which is why InflateParams is suppressed; the ListView
            // supplies layout params when it attaches the row.
            view = inflater.inflate(R.layout.item_list_hoa_don_gach_no_data, null);
            viewholder = new ViewHolder();
            viewholder.id_ly_finished_color = view.findViewById(R.id.id_ly_finished_color);
            viewholder.id_ly_content = view.findViewById(R.id.id_ly_content);

            viewholder.id_fl_all_detail = view.findViewById(R.id.id_fl_all_detail);
            viewholder.id_tv_ma_khtt_data = view.findViewById(R.id.id_tv_ma_khtt_data);
            viewholder.id_tv_ma_kh_data = view.findViewById(R.id.id_tv_ma_kh_data);

            viewholder.id_tv_ten_kh_data = view.findViewById(R.id.id_tv_ten_kh_data);
            viewholder.id_tv_dia_chi_data = view.findViewById(R.id.id_tv_dia_chi_data);

            viewholder.id_tv_ma_hd_data = view.findViewById(R.id.id_tv_ma_hd_data);
            viewholder.id_tv_hd_data = view.findViewById(R.id.id_tv_hd_data);
            viewholder.id_tv_stt_data = view.findViewById(R.id.id_tv_stt_data);
            viewholder.id_tv_ky_han_no_data = view.findViewById(R.id.id_tv_ky_han_no_data);
            viewholder.id_tv_tien_no_data = view.findViewById(R.id.id_tv_tien_no_data);
            viewholder.id_tv_thue_no_data = view.findViewById(R.id.id_tv_thue_no_data);
            viewholder.id_tv_so_tien_data = view.findViewById(R.id.id_tv_so_tien_data);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }

        if (khangObj != null) {
            // A new listener is set on every bind, so a recycled row reports the record now shown
            // at this position rather than the one it was first built for.
            viewholder.id_fl_all_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.processOnItemClick(khangObj);
                }
            });
        }

        // MA_KHTT is turned into text before the check, so the check sees its string form rather
        // than the raw value.
        if (CommonHelper.checkValidString(String.valueOf(khangObj.getMA_KHTT()))) {
            viewholder.id_tv_ma_khtt_data.setText(String.valueOf(khangObj.getMA_KHTT()));
        } else {
            viewholder.id_tv_ma_khtt_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ma_khtt_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getMA_KHANG())) {
            viewholder.id_tv_ma_kh_data.setText(String.valueOf(khangObj.getMA_KHANG()));

        } else {
            viewholder.id_tv_ma_kh_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ma_kh_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getTEN_KHANG())) {
            viewholder.id_tv_ten_kh_data.setText(String.valueOf(khangObj.getTEN_KHANG()));

        } else {
            viewholder.id_tv_ten_kh_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ten_kh_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getDCHI_KHANG())) {
            viewholder.id_tv_dia_chi_data.setText(String.valueOf(khangObj.getDCHI_KHANG()));

        } else {
            viewholder.id_tv_dia_chi_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_dia_chi_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // The invoice id is shown in its string form with no validity check, unlike the
        // surrounding fields.
        viewholder.id_tv_ma_hd_data.setText(String.valueOf(khangObj.getID_HDON()));
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ma_hd_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getLOAI_HDON())) {
            viewholder.id_tv_hd_data.setText(String.valueOf(khangObj.getLOAI_HDON()));

        } else {
            viewholder.id_tv_hd_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_hd_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // The title is read once per bind and compared with app_name_thongbao_lan2 both here and
        // for the amount column below, so both columns switch mode together.
        String title =mActivity.getTitle().toString();
        if (title.equals(mActivity.getResources().getString(R.string.app_name_thongbao_lan2))){
            // In this mode rows are numbered by position, so position 0 shows 1, and the record's
            // own STT is ignored.
            viewholder.id_tv_stt_data.setText(String.valueOf(position+1));
        }else {
            if (CommonHelper.checkValidString(khangObj.getSTT())) {
                viewholder.id_tv_stt_data.setText(String.valueOf(khangObj.getSTT()));

            } else {
                viewholder.id_tv_stt_data.setText("");
            }
        }

        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_stt_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getKYTHANGNAM())) {
            viewholder.id_tv_ky_han_no_data.setText(String.valueOf(khangObj.getKYTHANGNAM()));

        } else {
            viewholder.id_tv_ky_han_no_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_ky_han_no_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getTIEN_NO())) {
            // Debt and tax amounts pass through devisionnumber before display; values that fail
            // the check skip it and show blank.
            viewholder.id_tv_tien_no_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getTIEN_NO())));

        } else {
            viewholder.id_tv_tien_no_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_tien_no_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        if (CommonHelper.checkValidString(khangObj.getTHUE_NO())) {
            viewholder.id_tv_thue_no_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getTHUE_NO())));

        } else {
            viewholder.id_tv_thue_no_data.setText("");
        }
        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_thue_no_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // In the same title mode the amount is TIEN_NO plus THUE_NO parsed as decimals (an empty
        // one counts 0), then formatted by devisionnumber. For example, "120000" and "12000" give
        // 132000. In any other mode the stored SO_TIEN is shown.
        if (title.equals(mActivity.getResources().getString(R.string.app_name_thongbao_lan2))){
            // Values are trimmed before parsing because the BigDecimal string constructor rejects
            // surrounding whitespace; any other non-numeric text makes it throw
            // NumberFormatException.
            BigDecimal tong_tien = new BigDecimal(CommonHelper.checkValidString(khangObj.getTIEN_NO()) ? khangObj.getTIEN_NO().trim() : "0")
                    .add(new BigDecimal(CommonHelper.checkValidString(khangObj.getTHUE_NO()) ? khangObj.getTHUE_NO().trim() : "0"));
            viewholder.id_tv_so_tien_data.setText(CommonHelper.devisionnumber(tong_tien.toPlainString()));
        }else {

            if (CommonHelper.checkValidString(khangObj.getSO_TIEN())) {
                viewholder.id_tv_so_tien_data.setText(CommonHelper.devisionnumber(String.valueOf(khangObj.getSO_TIEN())));
            } else {
                viewholder.id_tv_so_tien_data.setText("");
            }
        }



        CommonHelper.changeColorForAdapter(mActivity, viewholder.id_tv_so_tien_data, GlobalVariable.COLOR_BACKGROUND, GlobalVariable.COLOR_TEXT, 0);

        // The finished overlay depends on the host type. In AMain, a checked record shows it with
        // gg_transparent. In AHuyHoaDon, a record whose GACHNO_SERVER equals DA_GACH_NO_SERVER
        // shows it with color_finished. Any other host hides it. Every branch sets both visibility
        // and background, so a recycled row never keeps the previous record's marking.
        if (mActivity instanceof AMain) {
            if (khangObj.isCheck()) {
                viewholder.id_ly_finished_color.setVisibility(View.VISIBLE);
                viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.gg_transparent));
            } else {
                viewholder.id_ly_finished_color.setVisibility(View.GONE);
                viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            }
        } else if ( mActivity instanceof AHuyHoaDon){
            if (khangObj.getGACHNO_SERVER()==GlobalVariable.DA_GACH_NO_SERVER) {
                viewholder.id_ly_finished_color.setVisibility(View.VISIBLE);
                viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.color_finished));
            } else {
                viewholder.id_ly_finished_color.setVisibility(View.GONE);
                viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            }
        } else {
            viewholder.id_ly_finished_color.setVisibility(View.GONE);
            viewholder.id_ly_finished_color.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
        }

        return view;
    }

    /**
     * Holds the child views found once at inflation; it is stored as the row's tag and read back
     * whenever that row is reused.
     */
    private class ViewHolder {
        ViewGroup id_fl_all_detail;
        ViewGroup id_ly_content;
        TextView id_tv_ma_khtt_data;
        TextView id_tv_ma_kh_data;
        TextView id_tv_ten_kh_data;
        TextView id_tv_dia_chi_data;
        TextView id_tv_ma_hd_data;
        TextView id_tv_hd_data;
        TextView id_tv_stt_data;
        TextView id_tv_ky_han_no_data;
        TextView id_tv_tien_no_data;
        TextView id_tv_thue_no_data;
        TextView id_tv_so_tien_data;
        ViewGroup id_ly_finished_color;
    }
}
