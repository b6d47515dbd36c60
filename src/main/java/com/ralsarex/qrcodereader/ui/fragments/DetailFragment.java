/*
 * Shows one scanned code from a QRModel passed in the arguments bundle, in a view that is built
 * once and then reused. The model's stored content is wrapped in a ZXing Result and handed to
 * ResultHandlerFactory. The returned DecodedBarcodeResult supplies the type label, icon, formatted
 * text and extra views. The shared session setting then decides whether the raw content is also
 * copied to the clipboard.
 */
package com.ralsarex.qrcodereader.ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.utils.BarcodeType;
import com.ralsarex.qrcodereader.utils.Validations;
import com.result.DecodedBarcodeResult;
import com.result.ResultHandlerFactory;
import com.scanmecode.qrcodereader.R;

import java.io.File;

public class DetailFragment extends BaseFragment {
    public static final String QR_EXTRA = "qrmodel";
    View mainView;
    TextView tvType, tvContant, tvDate;
    QRModel qr = new QRModel();
    BarcodeType type = new BarcodeType();
    ImageView ivMainImage;
    ImageView ivTypeImage;
    LinearLayout llextra;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate only on the first call; on later calls the kept view is first detached from its
        // old parent, since a view can have only one parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.activity_detail, container, false);
            mActivity.UpdateHeader(getString(R.string.scan));
            mActivity.ivFlash.setVisibility(View.GONE);
            init();
            // Without arguments there is no model to show, so the whole view is hidden.
            if (getArguments() != null) {
                qr = (QRModel) getArguments().getSerializable(QR_EXTRA);
                setValues();
            } else mainView.setVisibility(View.GONE);

        } else {
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
        }
        return mainView;
    }

    public void init() {
        ivTypeImage = (ImageView) mainView.findViewById(R.id.activity_detail_iv_type);
        ivMainImage = (ImageView) mainView.findViewById(R.id.activity_detail_iv_main);
        tvType = (TextView) mainView.findViewById(R.id.activity_detail_tvType);
        tvContant = (TextView) mainView.findViewById(R.id.activity_detail_tv_scan_result);
        tvDate = (TextView) mainView.findViewById(R.id.activity_detail_tv_date);
        llextra = (LinearLayout) mainView.findViewById(R.id.activity_detail_ll);
    }


    public void setValues() {
        // The date is a numeric timestamp string: an empty string skips it, while non-digit text
        // would make parseLong throw.
        if (qr.getQr_date().length() > 0) {
            tvDate.setText(Validations.getDateFromTimestamp(Long.parseLong(qr.getQr_date())));
        }
        tvContant.setText(Html.fromHtml(qr.getQr_content()));
        // The image file, when it is set and exists, is applied after the byte array, so it wins
        // over the stored bytes.
        if (qr.getB() != null) {
            Bitmap bmp = BitmapFactory.decodeByteArray(qr.getB(), 0, qr.getB().length);
            ivMainImage.setImageBitmap(bmp);
        }
        if (qr.getQr_image().length() > 0) {
            File imgFile = new File(qr.getQr_image());
            if (imgFile.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                ivMainImage.setImageBitmap(myBitmap);
            }
        }

        // Only the text is known here, so the Result has no raw bytes, points or format, and a
        // zero timestamp.
        Result result = new Result(qr.getQr_content(), null, null, null, 0);
        DecodedBarcodeResult finalResult = ResultHandlerFactory.makeResultHandler(mActivity, result);
        tvType.setText(finalResult.getType());
        // Overwrites the text set above with the handler's display form.
        tvContant.setText(Html.fromHtml(finalResult.getDisplaycontent()));
        ivTypeImage.setImageResource(finalResult.getType_image_recourceid());
        // Each extra view is appended to llextra; setValues runs only when the view is first
        // built, so the extras are not added twice.
        for (int i = 0; i < finalResult.getExtras().size(); i++) {
            llextra.addView(finalResult.getExtras().get(i));
            }
        if(session.GetKEY("isCopyclipboard")) {
            CopyToClipBoard(qr.getQr_content());
        }
    }


    /**
     * Puts the text on the system clipboard under the label QRCode and confirms with a short
     * toast.
     */
    public void CopyToClipBoard(String str) {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("QRCode", str);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext,getString(R.string.copiedtoclipboard), Toast.LENGTH_SHORT).show();
    }

    class ViewHolder {
        ImageView ivRawImage;
        TextView tvRawText;
        RelativeLayout rlRawMain;

    }
}
