/*
 * Binds a list of Kh_HangObj entries to rows of a list inside DialogGuiServer, one row per entry
 * in list order. The dialog builds the adapter with its list and itself, swaps in new lists
 * through refresh, and gets each row tap back through processOnItemClick with that row's entry.
 * getView inflates a row layout once and keeps its views in a ViewHolder stored as the row's tag.
 * For each non-null entry it then rewrites every text, visibility and color, so a recycled row
 * keeps nothing from its previous entry.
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
import com.solvevan.chamno.dialog.DialogGuiServer;
import com.solvevan.chamno.helper.CommonHelper;
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.Kh_HangObj;

import java.util.ArrayList;

public class DSKHangGuiServerAdapter extends BaseAdapter {
    /**
     * Used both to get the layout inflater and as the context handed to the color helper for every
     * field.
     */
    private Context context;
    /**
     * Receives the entry of any row whose content area is tapped.
     */
    private DialogGuiServer mParent;
    /**
     * Held by reference, not copied, so changes the caller makes to the same list appear after
     * notifyDataSetChanged; getCount reads its size, so it must not be null.
     */
    private ArrayList<Kh_HangObj> mArrKHang;

    @Override
    public int getCount() {
        return mArrKHang.size();
    }

    /**
     * Replaces the backing list and makes the attached list rebind every visible row from it.
     */
    public void refresh(ArrayList<Kh_HangObj> arrKHang){
        mArrKHang = arrKHang;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mArrKHang.get(position);
    }

    /**
     * The id is the row position, so ids shift when the list changes and do not follow an entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public DSKHangGuiServerAdapter(Context ct, ArrayList<Kh_HangObj> mArrKHang, DialogGuiServer mParent){
        this.context = ct;
        this.mArrKHang = mArrKHang;
        this.mParent = mParent;
    }

    /**
     * Rows are inflated with a null parent, which is what the suppressed lint warning refers to;
     * the XML root's layout params are then ignored and the list supplies its own.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Kh_HangObj kHangObj = mArrKHang.get(position);
        // This fresh holder is filled only when a new row is inflated; for a recycled row it is
        // replaced by the holder kept in the row's tag.
        ViewHolder viewholder = new ViewHolder();
        if(convertView == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_list_hoa_don_gui_server_data, null);
            viewholder.id_ly_finished_color = convertView.findViewById(R.id.id_ly_finished_color);
            viewholder.id_ly_content = convertView.findViewById(R.id.id_ly_content);
            viewholder.id_tv_ma_khtt_data = convertView.findViewById(R.id.id_tv_ma_khtt_data);
            viewholder.id_tv_ten_kh_data = convertView.findViewById(R.id.id_tv_ten_kh_data);
            viewholder.id_tv_ma_hd_data = convertView.findViewById(R.id.id_tv_ma_hd_data);
            viewholder.id_tv_stt_data = convertView.findViewById(R.id.id_tv_stt_data);
            viewholder.id_tv_ky_han_no_data = convertView.findViewById(R.id.id_tv_ky_han_no_data);
            viewholder.id_tv_so_tien_data = convertView.findViewById(R.id.id_tv_so_tien_data);
            viewholder.id_tv_error = convertView.findViewById(R.id.id_tv_error);

            viewholder.id_ly_finished_color.setTag(kHangObj);
            viewholder.id_ly_content.setTag(kHangObj);
            viewholder.id_tv_ma_khtt_data.setTag(kHangObj);
            viewholder.id_tv_ten_kh_data.setTag(kHangObj);
            viewholder.id_tv_ma_hd_data.setTag(kHangObj);
            viewholder.id_tv_stt_data.setTag(kHangObj);
            viewholder.id_tv_ky_han_no_data.setTag(kHangObj);
            viewholder.id_tv_so_tien_data.setTag(kHangObj);
            viewholder.id_tv_error.setTag(kHangObj);

            // Storing the holder on the row lets later calls skip the findViewById lookups.
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the row is returned with whatever the inflated layout
        // or its previous entry left in it.
        if(kHangObj != null) {
            // The listener is replaced on every bind, so a recycled row reports the entry it now
            // shows rather than the one it was built for.
            viewholder.id_ly_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.processOnItemClick(kHangObj);
                }
            });

            // Both branches are needed because a recycled row keeps the visibility set for its
            // previous entry; checked entries show the finished-color strip, others hide it
            // without taking space.
            if(kHangObj.isCheck()){
                viewholder.id_ly_finished_color.setVisibility(View.VISIBLE);
            } else {
                viewholder.id_ly_finished_color.setVisibility(View.GONE);
            }

            // The empty-string fallbacks in this and the following checks clear text left over
            // from a recycled row.
            if(CommonHelper.checkValidString(String.valueOf(kHangObj.getMA_KHTT()))){
                viewholder.id_tv_ma_khtt_data.setText(String.valueOf(kHangObj.getMA_KHTT()));
            }else{
                viewholder.id_tv_ma_khtt_data.setText("");
            }
            // Colors come from the shared GlobalVariable values and are reapplied to each field on
            // every bind, so a change to them shows as rows are redrawn.
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ma_khtt_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            if(CommonHelper.checkValidString(kHangObj.getTEN_KHANG())){
                viewholder.id_tv_ten_kh_data.setText(String.valueOf(kHangObj.getTEN_KHANG()));
            }else{
                viewholder.id_tv_ten_kh_data.setText("");
            }
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ten_kh_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            // Invoice id and sequence number are written without a validity check, through
            // String.valueOf.
            viewholder.id_tv_ma_hd_data.setText(String.valueOf(kHangObj.getID_HDON()));
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ma_hd_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            viewholder.id_tv_stt_data.setText(String.valueOf(kHangObj.getSTT()));
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_stt_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            if(CommonHelper.checkValidString(kHangObj.getKYTHANGNAM())){
                viewholder.id_tv_ky_han_no_data.setText(String.valueOf(kHangObj.getKYTHANGNAM()));
            }else{
                viewholder.id_tv_ky_han_no_data.setText("");
            }
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_ky_han_no_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            // The error line shows only when GHI_CHU passes checkValidString and GACHNO_SERVER
            // equals LOI_GACH_NO_SERVER. Otherwise its text is cleared and it is set to GONE, so it takes no
            // space.
            if(CommonHelper.checkValidString(kHangObj.getGHI_CHU()) && kHangObj.getGACHNO_SERVER() == GlobalVariable.LOI_GACH_NO_SERVER){
                viewholder.id_tv_error.setVisibility(View.VISIBLE);
                viewholder.id_tv_error.setText(String.valueOf(kHangObj.getGHI_CHU()));
            }else{
                viewholder.id_tv_error.setText("");
                viewholder.id_tv_error.setVisibility(View.GONE);
            }
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_error, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);

            // The amount is turned into a string first because devisionnumber takes a String; its
            // result is shown as is.
            viewholder.id_tv_so_tien_data.setText(CommonHelper.devisionnumber(String.valueOf(kHangObj.getSO_TIEN())));
            CommonHelper.changeColorForAdapter(context, viewholder.id_tv_so_tien_data, GlobalVariable.COLOR_BACKGROUND,
                    GlobalVariable.COLOR_TEXT, 0);
        }
        return convertView;
    }

    private class ViewHolder {
        ViewGroup id_ly_finished_color;
        ViewGroup id_ly_content;

        TextView id_tv_ma_khtt_data;
        TextView id_tv_ten_kh_data;
        TextView id_tv_ma_hd_data;
        TextView id_tv_stt_data;
        TextView id_tv_ky_han_no_data;
        TextView id_tv_so_tien_data;
        TextView id_tv_error;
    }
}
