/*
 * Shows one row per SoGCSObj with its book code and two totals, an invoice count and an amount.
 * typeHoaDon, fixed at construction, picks which pair of totals fills those two columns: the TON
 * pair for TYPE_HOA_DON_TON or the HUY pair for TYPE_HOA_DON_HUY. refresh swaps the list and
 * rebinds. getView inflates a row once, keeps its views in a ChildHolder on the row's tag and
 * rewrites the texts on each call.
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
import com.solvevan.chamno.helper.GlobalVariable;
import com.solvevan.chamno.objects.SoGCSObj;

import java.util.ArrayList;

public class DSSoGCSAdapter extends BaseAdapter {
    private ArrayList<SoGCSObj> mArrItems;
    private Context mContext;
    /**
     * Only the two type constants checked in getView fill the total columns; with any other value
     * only the book code is written.
     */
    private int typeHoaDon;

    public DSSoGCSAdapter(Context context, ArrayList<SoGCSObj> mArrItems, int typeHoaDon){
        this.mContext = context;
        this.mArrItems = mArrItems;
        this.typeHoaDon = typeHoaDon;
    }

    public void refresh(ArrayList<SoGCSObj> mArrSoGCS){
        this.mArrItems = mArrSoGCS;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mArrItems.size();
    }

    /**
     * Always null, so AdapterView.getItemAtPosition returns null for this list and callers must
     * read the entry from their own list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SoGCSObj soGCSObject = mArrItems.get(position);
        // Used only when a new row is inflated; a recycled row's holder is read back from its tag
        // below.
        ChildHolder childHolder = new ChildHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ds_sogcs, null);

            childHolder.id_tv_ma_sogcs_data = convertView.findViewById(R.id.id_tv_ma_sogcs_data);
            childHolder.id_tv_tong_hdon_ton_data = convertView.findViewById(R.id.id_tv_tong_hdon_ton_data);
            childHolder.id_tv_tong_tien_ton_data = convertView.findViewById(R.id.id_tv_tong_tien_ton_data);

            childHolder.id_tv_ma_sogcs_data.setTag(soGCSObject);
            childHolder.id_tv_tong_hdon_ton_data.setTag(soGCSObject);
            childHolder.id_tv_tong_tien_ton_data.setTag(soGCSObject);

            convertView.setTag(childHolder);
        } else {
            ((ChildHolder) convertView.getTag()).id_tv_ma_sogcs_data.setTag(soGCSObject);
            ((ChildHolder) convertView.getTag()).id_tv_tong_hdon_ton_data.setTag(soGCSObject);
            ((ChildHolder) convertView.getTag()).id_tv_tong_tien_ton_data.setTag(soGCSObject);
        }

        // Read back from the tag for both new and recycled rows; in the recycled case the sub-view
        // tags were just moved to the entry now shown, so each tag matches the current row.
        ChildHolder newChildHolder = (ChildHolder) convertView.getTag();
        // Null entries are skipped and keep the row's previous contents.
        if(CommonHelper.checObjectNotNull(soGCSObject)){
            // Any exception while binding is swallowed, leaving the fields already set as they are
            // and the rest unchanged.
            try{
                if(CommonHelper.checkValidString(soGCSObject.getMA_SOGCS())){
                    newChildHolder.id_tv_ma_sogcs_data.setText(soGCSObject.getMA_SOGCS());
                }else{
                    newChildHolder.id_tv_ma_sogcs_data.setText("");
                }

                // The count is appended to an empty string to make it text; an amount string
                // failing checkValidString shows as 0 instead of being formatted, so a
                // TSO_TIEN_TON of "" gives "0".
                if(typeHoaDon == GlobalVariable.TYPE_HOA_DON_TON){
                    newChildHolder.id_tv_tong_hdon_ton_data.setText(soGCSObject.getTSO_HDON_TON() + "");
                if(CommonHelper.checkValidString(soGCSObject.getTSO_TIEN_TON())){
                    newChildHolder.id_tv_tong_tien_ton_data.setText(CommonHelper.devisionnumber(soGCSObject.getTSO_TIEN_TON()));
                }else{
                    newChildHolder.id_tv_tong_tien_ton_data.setText("0");
                }
                } else if(typeHoaDon == GlobalVariable.TYPE_HOA_DON_HUY){
                    newChildHolder.id_tv_tong_hdon_ton_data.setText(soGCSObject.getTSO_HDON_HUY() + "");
                    if(CommonHelper.checkValidString(soGCSObject.getTSO_TIEN_HUY())){
                        newChildHolder.id_tv_tong_tien_ton_data.setText(CommonHelper.devisionnumber(soGCSObject.getTSO_TIEN_HUY()));
                    }else{
                        newChildHolder.id_tv_tong_tien_ton_data.setText("0");
                    }
                }

            }catch (Exception ignored){
            }
        }
        return convertView;
    }

    class ChildHolder {
        TextView id_tv_ma_sogcs_data;
        TextView id_tv_tong_hdon_ton_data;
        TextView id_tv_tong_tien_ton_data;
    }
}
