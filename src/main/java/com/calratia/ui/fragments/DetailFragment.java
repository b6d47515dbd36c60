/*
 * Shows one scanned code. onCreateView inflates the layout once and binds its views. When the
 * arguments carry a QRModel under QR_EXTRA, setValues fills in the date, text, image and type
 * label, then adds one clickable row for each extra action that BarcodeType.getType returns. Each
 * row keeps its QR_EXTRAS as the view tag, and its click listener switches on the extra's type id
 * to build and start an intent. Without arguments the whole view is hidden.
 */
package com.calratia.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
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

import com.ralsarex.qrcodereader.model.QRModel;
import com.calratia.model.QR_EXTRAS;
import com.calratia.model.QR_Result;
import com.calratia.utils.BarcodeType;
import com.ralsarex.qrcodereader.utils.Validations;
import com.scanmecode.qrcodereader.R;

import java.io.File;

public class DetailFragment extends BaseFragment {

    View mainView;
    ImageView ivTypeImage, ivMainImage;
    TextView tvType, tvContant, tvDate;
    public static final String QR_EXTRA = "qrmodel";

    QRModel qr = new QRModel();
    BarcodeType type = new BarcodeType();
    LinearLayout llextra;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mainView outlives the fragment's view, for example on the back stack, so a later call
        // reuses it; the else branch detaches it from its old parent because a view that still has
        // a parent cannot be added to a new container.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.activity_detail, container, false);
            mActivity.UpdateHeader(getString(R.string.scan));
            mActivity.ivFlash.setVisibility(View.GONE);
            // init must run before setValues, which writes into the views that init looks up.
            init();
            if (getArguments() != null) {
                qr = (QRModel) getArguments().getSerializable(QR_EXTRA);
                setValues();
            } else {
                mainView.setVisibility(View.GONE);
            }
        } else {
            if (mainView.getParent() != null)
                ((ViewGroup) mainView.getParent()).removeView(mainView);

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
        // The date is kept as a numeric timestamp string: an empty string skips the date, and text
        // that is not a number makes parseLong throw NumberFormatException.
        if (qr.getQr_date().length() > 0) {
            tvDate.setText(Validations.getDateFromTimestamp(Long
                    .parseLong(qr.getQr_date())));
        }
        // Html.fromHtml renders any markup in the content instead of showing the tags; this text
        // is replaced below once BarcodeType has parsed the content.
        tvContant.setText(Html.fromHtml(qr.getQr_content()));
        if (qr.getB() != null) {
            // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
            // empty.
            Bitmap bmp = BitmapFactory.decodeByteArray(qr.getB(), 0, qr.getB().length);
            ivMainImage.setImageBitmap(bmp);
        }

        // This runs after the byte array, so a saved image file that exists replaces the bitmap
        // decoded from bytes.
        if (qr.getQr_image().length() > 0) {
            File imgFile = new File(qr.getQr_image());

            if (imgFile.exists()) {

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                ivMainImage.setImageBitmap(myBitmap);

            }
        }

        // The result supplies the type label, the value to display, an icon resource id and the
        // list of extra actions used below.
        QR_Result result = type.getType(qr.getQr_content());
        tvType.setText(result.getType());
        tvContant.setText(Html.fromHtml(result.getValue()));

        // A resource id of 0 means no icon; the try block only logs a failed lookup.
        if (result.getRecourceid() != 0) {
            try {
                ivTypeImage.setImageResource(result.getRecourceid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rows are added in list order and appended to llextra, so each call adds a new set of
        // rows; onCreateView calls this only once per inflated view.
        for (int i = 0; i < result.getExtras().size(); i++) {

            final QR_EXTRAS extra = result.getExtras().get(i);
            DetailFragment.ViewHolder holder = new DetailFragment.ViewHolder();
            RelativeLayout raw_view = null;
            LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root, the row's own XML layout params are not applied, and llextra gives
            // it default params when it is added.
            raw_view = (RelativeLayout) inflater.inflate(R.layout.raw_detail, null, false);
            holder.tvRawText = (TextView) raw_view.findViewById(R.id.raw_detail_title);
            holder.ivRawImage = (ImageView) raw_view.findViewById(R.id.raw_detail_image);
            holder.tvRawText.setText(extra.getExtra_type());
            if (extra.getResourceid() != 0) {
                try {
                    holder.ivRawImage.setImageResource(extra.getResourceid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The listener reads the extra back from the clicked view's tag, not from the loop
            // variable.
            raw_view.setTag(extra);
            raw_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QR_EXTRAS mExtras = (QR_EXTRAS) v.getTag();

                    Intent intent;
                    switch (mExtras.getExtra_type_id()) {
                        case QR_EXTRAS.EXTRATYPE_AMAZONE: // publisher search on the market
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://search?q=pub:\""
                                            + mExtras.getValue() + "\""));
                            try {
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case QR_EXTRAS.EXTRATYPE_SHARE: // share the scanned text
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // This shares the parsed text shown on screen, not the raw content;
                            // toString drops the HTML styling and trim removes edge whitespace.
                            intent.putExtra(Intent.EXTRA_TEXT, tvContant
                                    .getText().toString().trim());
                            mContext.startActivity(Intent
                                    .createChooser(intent, "Share via"));

                            break;
                        case QR_EXTRAS.EXTRATYPE_EMAIL: // compose an e-mail
                            intent = new Intent(Intent.ACTION_SEND);
                            // The message/rfc822 type limits the chooser to mail apps; the subject
                            // and body are left empty.
                            intent.setType("message/rfc822");
                            intent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{mExtras.getValue()});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            try {
                                mContext.startActivity(Intent.createChooser(
                                        intent, "Send mail..."));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(mContext,
                                        "There are no email clients installed.",
                                        Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case QR_EXTRAS.EXTRATYPE_LOCATION: // show the location on a map
                            // For latitude 12.5, longitude 77.1 and value Home this builds
                            // geo:12.5,77.1?q=12.5%2C77.1(Home)&z=16, because Uri.encode escapes
                            // the comma but leaves the parentheses as they are.
                            String uriBegin = "geo:"+mExtras.getLatitude()+ ","
                                    + mExtras.getLongitude();
                            String query = mExtras.getLatitude()+","
                                    + mExtras.getLongitude()
                                    + "(" + mExtras.getValue() + ")";
                            String encodedQuery = Uri.encode(query);
                            String uriString = uriBegin + "?q=" + encodedQuery
                                    + "&z=16";
                            Uri urinew = Uri.parse(uriString);
                            intent = new Intent(android.content.Intent.ACTION_VIEW, urinew);
                            startActivity(intent);
                            break;
                        case QR_EXTRAS.EXTRATYPE_LINK: // open the URL
                            intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(mExtras.getValue()));
                            mContext.startActivity(intent);
                            break;
                        case QR_EXTRAS.EXTRATYPE_DIRECTION: // directions from the location

                            // Only a start point (saddr) is given, set to the code's coordinates,
                            // for example saddr=12.5,77.1.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+mExtras.getLatitude()+","+mExtras.getLongitude()));

                            startActivity(intent);
                            break;
                        case QR_EXTRAS.EXTRATYPE_WEBSEARCH: // web search
                            // The value is appended as it is, after the #q= fragment.
                            Uri uri = Uri.parse("http://www.google.com/#q="
                                    + mExtras.getValue());
                            intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);

                            break;
                        case QR_EXTRAS.EXTRATYPE_CONNECT: // pick a Wi-Fi network
                            // The stored value is not used; this opens the system Wi-Fi picker and
                            // the user chooses the network there.
                            mContext.startActivity(new Intent(
                                    WifiManager.ACTION_PICK_WIFI_NETWORK));
                            break;
                        default:
                            break;
                    }
                }
            });
            llextra.addView(raw_view);
            switch (extra.getExtra_type_id()) {

                default:
                    break;
            }
        }

        // This runs after all rows are built, and only when the isCopyclipboard flag set by
        // SettingFragment's checkbox is on; it copies the raw content, not the parsed value.
        if (session.GetKEY("isCopyclipboard")) {
            CopyToClipBoard(qr.getQr_content());

        }

    }

    /**
     * Holds the looked-up views of one extra row while it is being filled; a new holder is made
     * for each row.
     */
    class ViewHolder {
        RelativeLayout rlRawMain;
        TextView tvRawText;
        ImageView ivRawImage;
    }

    public void CopyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) mActivity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip replaces the current primary clip under the label QRCode, and a toast confirms
        // the copy.
        ClipData clip = ClipData.newPlainText(
                "QRCode", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, getString(R.string.copiedtoclipboard), Toast.LENGTH_SHORT).show();
    }

}
