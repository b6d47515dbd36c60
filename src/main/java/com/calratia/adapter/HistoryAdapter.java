/*
 * Feeds a list view with one row per stored scan. getView inflates a raw_history row or reuses a
 * recycled one, reaching its child views through a ViewHolder kept in the row's tag, then fills
 * them from the QRModel at that position. The entry's content goes to BarcodeType.getType, whose
 * QR_Result gives the title and an optional icon, and the raw content becomes the description. The
 * list is the caller's own reference, not a copy.
 */
package com.calratia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.qrcodereader.model.QRModel;
import com.calratia.model.QR_Result;
import com.calratia.utils.BarcodeType;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    LayoutInflater mInflater;
    Context mContext;
    ArrayList<QRModel> historyList = new ArrayList<>();
    QRModel objQR = new QRModel();
    ViewHolder holder;
    BarcodeType type = new BarcodeType();

    public HistoryAdapter(Context context, ArrayList<QRModel> historyList) {
        this.mContext = context;
        this.historyList = historyList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without a recycled row, inflate one and cache its three child views in the tag so later
        // reuse skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.raw_history, parent, false);
            holder.ivType = (ImageView) convertView.findViewById(R.id.raw_history_iv_image);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.raw_history_tv_title);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.raw_history_tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        objQR = historyList.get(position);
        QR_Result result = type.getType(objQR.getQr_content());
        holder.tvTitle.setText(result.getType());
        holder.tvDescription.setText(objQR.getQr_content());
        // Zero means no icon; the image view then keeps whatever a recycled row last showed.
        if (result.getRecourceid() != 0) {
            try {
                holder.ivType.setImageResource(result.getRecourceid());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        return convertView;
    }

    public class ViewHolder {
        ImageView ivType;
        TextView tvTitle;
        TextView tvDescription;
    }
}
