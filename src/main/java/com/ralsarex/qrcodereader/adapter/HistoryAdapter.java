/*
 * Binds a list of saved QRModel scan entries to list rows. Each row shows the entry's raw content,
 * plus a type label and icon. To get the label and icon, getView wraps the content string in a
 * zxing Result and passes it to ResultHandlerFactory. Rows are recycled through a ViewHolder
 * stored as the row view's tag.
 */
package com.ralsarex.qrcodereader.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.utils.BarcodeType;
import com.result.DecodedBarcodeResult;
import com.result.ResultHandlerFactory;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Shared across all getView calls and overwritten on each one, so it only holds the holder for
     * the row currently being bound.
     */
    ViewHolder holder;
    Context mContext;
    LayoutInflater mInflater;
    ArrayList<QRModel> historyList = new ArrayList<QRModel>();
    QRModel objQR=new QRModel();
    BarcodeType type=new BarcodeType();
    Activity act;

    public HistoryAdapter(Activity act,Context context,
                                  ArrayList<QRModel> list) {

        this.act=act;
        mContext = context;
        historyList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int pos) {
        return historyList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Returns 0 for every position, so item ids do not distinguish rows.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row looks up its child views. A recycled row reuses the holder
        // it was tagged with, which avoids repeated findViewById calls.
        if(convertView==null){

            holder=new ViewHolder();

            convertView = mInflater.inflate(R.layout.raw_history, parent,
                    false);

            holder.ivType = (ImageView)convertView.findViewById(R.id.raw_history_iv_image);
            holder.tvTitle = (TextView)convertView.findViewById(R.id.raw_history_tv_title);
            holder.tvDescription = (TextView)convertView.findViewById(R.id.raw_history_tv_description);
            convertView.setTag(holder);

        }else{

            holder=(ViewHolder)convertView.getTag();
        }
        objQR=historyList.get(position);

        // The Result carries only the text, with no raw bytes, points or format and a timestamp of
        // 0, so the handler can classify the entry from its text alone.
        Result result=new Result(objQR.getQr_content(),null,null,null,0);
        DecodedBarcodeResult finalResult = ResultHandlerFactory.makeResultHandler(act, result);

        holder.tvTitle.setText(finalResult.getType());
        holder.tvDescription.setText(objQR.getQr_content());
        holder.ivType.setImageResource(finalResult.getType_image_recourceid());
        return convertView;
    }
 public class ViewHolder{
    ImageView ivType;
    TextView tvTitle,tvDescription;
}

}
