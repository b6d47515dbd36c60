/*
 * Camera scanning screen built on zxing-android-embedded's CaptureManager. onCreate configures
 * autofocus, beep, vibration and inversion from stored flags. On a scan it packs the result and a
 * PNG snapshot of the camera view into a bundle, saves the result with DBHelper, and opens
 * QRMainActivity on its detail screen. A toolbar icon toggles the torch, with its state kept under
 * "flashstate" and reset to off on pause and stop. Lifecycle calls are forwarded to the
 * CaptureManager.
 */
package com.calratia.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.camera.CustomScanListener;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

import java.io.ByteArrayOutputStream;

public class ScanActivity extends BaseActivity
{

    private CaptureManager        capture;
    private CompoundBarcodeView barcodeScannerView;
    DBHelper dbHelper;


    boolean flash_state_on = false;
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.toolbar_iv_right_image:

                    // The flag is re-read on every tap rather than trusting the field, so the
                    // reset done in onPause and onStop is seen and the first tap after returning
                    // turns the torch on.
                    flash_state_on = session.GetKEY("flashstate",false);

                    if (!flash_state_on) {
                        /////////////////////    Set the flashlight mode to on
                        session.UpdateKey("flashstate",true);
                        barcodeScannerView.setTorchOn();
                    }else {

                        /////////////////////   Set the flashlight mode to off
                        session.UpdateKey("flashstate",false);
                        barcodeScannerView.setTorchOff();
                        // Turning the torch off also turns off autofocus in the camera settings.
                        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(false);

                    }

                break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(false);
        barcodeScannerView.getBarcodeView().setDrawingCacheEnabled(true);
        barcodeScannerView.setStatusText("");

        // The capture manager must be initialized from the intent and saved state before decode()
        // starts scanning.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        dbHelper = new DBHelper(getApplicationContext());

        if (session.GetKEY("isautofocus")) {
            capture.setAutoFocus(true);
        } else {
            capture.setAutoFocus(false);
        }

        if (session.GetKEY("isbeep")) {
            capture.setIsBeep(true);
        } else {
            capture.setIsBeep(false);
        }

        if (session.GetKEY("isvibrate")) {
            capture.setIsVibrateOnScanned(true);
        } else {
            capture.setIsVibrateOnScanned(false);
        }

        // Only the invert flag is read with an explicit default of false.
        if (session.GetKEY("isinvert",false))
        {
            capture.setInvert(true);
        }
        else {
            capture.setInvert(false);
        }
        capture.setOnScannedListner(new CustomScanListener() {
            @Override
            public void OnGetScanned(Intent resultIntent)
            {
                // Rebuilds the result from the standard zxing result extras, then stamps it with
                // the current time in milliseconds.
                IntentResult result =GetIntentResultFromIntent(resultIntent);
                result.setTimestamp(System.currentTimeMillis());
                Log.e("Result", "" + result.toString());
                Bundle b = new Bundle();
                // DETAIL_EXTRA makes QRMainActivity build a DetailFragment from the extras below.
                // The date travels as the decimal text of the millisecond timestamp.
                b.putInt(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA);
                b.putString(QRMainActivity.DETAIL_CONTANT,   result.getContents());
                b.putString(QRMainActivity.DETAIL_FORMAT,    result.getFormatName());
                b.putString(QRMainActivity.DETAIL_DATE,     ""+result.getTimestamp());
                b.putString(QRMainActivity.DETAIL_IMAGEPARH, result.getBarcodeImagePath());


                // The snapshot is the barcode view's drawing cache, compressed as PNG. The quality
                // value of 100 has no effect for PNG, which is lossless. The bytes travel as an
                // extra.
                Bitmap bitmap = getScreen(barcodeScannerView.getBarcodeView());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                b.putByteArray(QRMainActivity.DETAIL_BITMAP, byteArray);

                // Only the text fields and the image path are stored in the database; the snapshot
                // bytes are passed to QRMainActivity only.
                dbHelper.insertQRSacnResult(result.getContents(),result.getFormatName(),""+result.getTimestamp(),result.getBarcodeImagePath());
                Intent i = new Intent(ScanActivity.this, QRMainActivity.class);
                i.putExtras(b);
                startActivity(i);
            }
        });

        // The flash icon is shown only on devices that report a camera flash.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            ivFlash.setVisibility(View.VISIBLE);
        } else {
            ivFlash.setVisibility(View.GONE);
        }

        ivFlash.setOnClickListener(OnClick);

    }

    /**
     * Turns on the drawing cache and returns the cached bitmap of the view.
     */
    private Bitmap getScreen(View view){

        view.setDrawingCacheEnabled(true);

        return view.getDrawingCache();

    }

    @Override
    public int getLayoutXML() {
        return R.layout.capture;
    }


    //////////////////////   Activity Lifecycle methods
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding these calls lets the capture manager open and release the camera with the
        // activity.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
        // The stored flash state is set back to off, so the next tap turns the torch on.
        session.UpdateKey("flashstate",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        session.UpdateKey("flashstate",false);

    }

    /**
     * Absent orientation is read as the Integer.MIN_VALUE sentinel and becomes null rather than a
     * real angle.
     */
    public IntentResult GetIntentResultFromIntent(Intent intent){
        String  contents    = intent.getStringExtra("SCAN_RESULT");
        String  formatName  = intent.getStringExtra("SCAN_RESULT_FORMAT");
        byte[]  rawBytes    = intent.getByteArrayExtra("SCAN_RESULT_BYTES");
        int intentOrientation    = intent.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        Integer orientation   = intentOrientation == Integer.MIN_VALUE ? null : intentOrientation;
        String  errorCorrectionLevel    = intent.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String  barcodeImagePath    = intent.getStringExtra("SCAN_RESULT_IMAGE_PATH");

        return new IntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
    }
}
