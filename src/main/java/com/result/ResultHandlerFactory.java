/*
 * Turns a decoded Result into a DecodedBarcodeResult. BarcodeType classifies the text into a
 * QR_Result, whose type label, HTML display value and icon are copied over, and each of its
 * QR_EXTRAS becomes an inflated raw_detail row. Tapping a row calls startAction, which builds the
 * intent for that extra's type id and starts it from the same activity.
 */
package com.result;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calratia.model.QR_EXTRAS;
import com.calratia.model.QR_Result;
import com.calratia.utils.BarcodeType;
import com.google.zxing.Result;
import com.scanmecode.qrcodereader.R;

/**
 * Classifies a decoded text with BarcodeType and builds its action rows, each starting the intent
 * of its action when tapped.
 */
public class ResultHandlerFactory {

    /**
     * Needs a live activity on the UI thread, since rows come from its layout inflater; a result
     * with no extras yields no rows.
     */
    public static DecodedBarcodeResult makeResultHandler(final Activity activity, Result rawResult) {
        final QR_Result qrResult = new BarcodeType().getType(rawResult.getText());
        DecodedBarcodeResult result = new DecodedBarcodeResult();
        result.type = qrResult.getType();
        result.displaycontent = qrResult.getValue();
        result.type_image_recourceid = qrResult.getRecourceid();
        for (final QR_EXTRAS extra : qrResult.getExtras()) {
            // Inflated with no parent, so the caller attaches each row itself.
            View row = activity.getLayoutInflater().inflate(R.layout.raw_detail, null, false);
            ((TextView) row.findViewById(R.id.raw_detail_title)).setText(extra.getExtra_type());
            ((ImageView) row.findViewById(R.id.raw_detail_image)).setImageResource(extra.getResourceid());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The display value, not the raw scanned text, is what reaches startAction,
                    // and Share later strips its HTML.
                    startAction(activity, extra, qrResult.getValue());
                }
            });
            result.extras.add(row);
        }
        return result;
    }

    /**
     * Share sends the text as the detail screen shows it, not the raw content.
     */
    static void startAction(Activity activity, QR_EXTRAS extra, String displaycontent) {
        Intent intent;
        switch (extra.getExtra_type_id()) {
            case QR_EXTRAS.EXTRATYPE_AMAZONE:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"" + extra.getValue() + "\""));
                break;
            case QR_EXTRAS.EXTRATYPE_SHARE:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // Html.fromHtml turns tags such as <br> into line breaks, and trim drops the
                // trailing ones, so 'Network Name<br>HomeNet<br>Type<br>WPA' is shared as four
                // lines.
                intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(displaycontent).toString().trim());
                intent = Intent.createChooser(intent, "Share via");
                break;
            case QR_EXTRAS.EXTRATYPE_EMAIL:
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{extra.getValue()});
                // Email starts its own chooser and reports a missing handler with a toast, so it
                // returns here instead of reaching the common start below.
                try {
                    activity.startActivity(Intent.createChooser(intent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
                return;
            case QR_EXTRAS.EXTRATYPE_LOCATION:
                // With latitude 12.5, longitude 77.1 and an empty value, the query is
                // '12.5,77.1()', which is encoded to '12.5%2C77.1()' and gives
                // 'geo:12.5,77.1?q=12.5%2C77.1()&z=16'.
                String query = extra.getLatitude() + "," + extra.getLongitude() + "(" + extra.getValue() + ")";
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + extra.getLatitude() + ","
                        + extra.getLongitude() + "?q=" + Uri.encode(query) + "&z=16"));
                break;
            case QR_EXTRAS.EXTRATYPE_LINK:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extra.getValue()));
                break;
            case QR_EXTRAS.EXTRATYPE_DIRECTION:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="
                        + extra.getLatitude() + "," + extra.getLongitude()));
                break;
            case QR_EXTRAS.EXTRATYPE_WEBSEARCH:
                // The value is appended without encoding, so spaces reach Uri.parse as they are.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/#q=" + extra.getValue()));
                break;
            case QR_EXTRAS.EXTRATYPE_CONNECT:
                intent = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                break;
            // Unknown type ids start nothing.
            default:
                return;
        }
        // A missing handler is only logged through printStackTrace, and the user sees nothing.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
