/*
 * Runs the camera barcode scanner and hands each result to QRMainActivity's detail screen.
 * onCreate builds a CaptureManager on the layout's scanner view and starts decoding. It then calls
 * init at once, or, on Android M and later without camera permission, only after the permission
 * result grants it. init copies stored preferences onto the capture manager, installs the scan
 * listener and wires the flash button. For each scan the listener converts the result intent,
 * stores a row through DBHelper and starts QRMainActivity with the result extras and a PNG of the
 * preview.
 */
package com.ralsarex.qrcodereader.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.camera.CustomScanListener;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

import java.io.ByteArrayOutputStream;

import static android.Manifest.permission.CAMERA;

public class ScanActivity extends BaseActivity {

    private CaptureManager capture;
    private CompoundBarcodeView barcodeScannerView;
    private static final int PERMISSION_REQUEST_CODE = 1;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViewById runs right after super.onCreate, so the layout from getLayoutXML must be in
        // place by then; session, ivFlash and tvHeader used below are inherited from BaseActivity.
        super.onCreate(savedInstanceState);

        barcodeScannerView = (CompoundBarcodeView) findViewById(R.id.zxing_barcode_scanner);
        // Autofocus starts off, and init sets the chosen value once it runs. The drawing cache is
        // enabled so that getScreen can copy the preview on a scan.
        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(false);
        barcodeScannerView.getBarcodeView().setDrawingCacheEnabled(true);
        barcodeScannerView.setStatusText("");
        capture = new CaptureManager(this, barcodeScannerView);
        // The manager reads its options from the launching intent and any saved state before
        // decode starts.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        dbHelper = new DBHelper(getApplicationContext());


        // Below M, permissions are granted at install, so init runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {

            if(checkPermission())
            {
                init();
            }
            else
            {
                requestPermission(); // Code for permission
            }

        }
        else
        {
            init();
        }
    }

    private void init()
    {
        // Each flag is read from the session and copied onto capture; invert is read through the
        // two-argument GetKEY with false.
        if(session.GetKEY("isautofocus"))
        {
            this.capture.setAutoFocus(true);
        }
        else
        {
            this.capture.setAutoFocus(false);
        }
        if(session.GetKEY("isbeep"))
        {
            this.capture.setIsBeep(true);
        }
        else
        {
            this.capture.setIsBeep(false);
        }

        if(session.GetKEY("isvibrate"))
        {
            this.capture.setIsVibrateOnScanned(true);
        }
        else
        {
            this.capture.setIsVibrateOnScanned(false);
        }

        if(session.GetKEY("isinvert",false))
        {
            this.capture.setInvert(true);
        }
        else
        {
            this.capture.setInvert(false);
        }


        this.capture.setOnScannedListner(new CustomScanListener() {

            @Override
            public void OnGetScanned(Intent intent)
            {

                // The timestamp is the time of the scan. It is stored as the decimal string of the
                // millisecond count, both in the extras and in the database row.
                IntentResult scanningResult = GetIntentResultFromIntent(intent);
                scanningResult.setTimestamp(System.currentTimeMillis());
                Log.e("Result",""+scanningResult.toString());

                Bundle b = new Bundle();
                b.putInt(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA);
                b.putString(QRMainActivity.DETAIL_CONTANT,scanningResult.getContents());
                b.putString(QRMainActivity.DETAIL_FORMAT,scanningResult.getFormatName());
                b.putString(QRMainActivity.DETAIL_DATE,""+scanningResult.getTimestamp());
                b.putString(QRMainActivity.DETAIL_IMAGEPARH,scanningResult.getBarcodeImagePath());

                // The preview is copied from the view's drawing cache and compressed to PNG; the
                // quality value 100 has no effect for PNG, which is lossless.
                Bitmap bitmap = getScreen(barcodeScannerView.getBarcodeView());

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                b.putByteArray(QRMainActivity.DETAIL_BITMAP, byteArray);
                // The database row keeps the image path, while the PNG bytes travel only in the
                // intent.
                dbHelper.insertQRSacnResult(scanningResult.getContents(),scanningResult.getFormatName(),""+scanningResult.getTimestamp(),scanningResult.getBarcodeImagePath());

                // This activity is not finished, so it stays in the back stack below
                // QRMainActivity.
                Intent i = new Intent(ScanActivity.this,QRMainActivity.class);
                i.putExtras(b);
                startActivity(i);

            }
        });

        // The flash button is shown only on devices that report a camera flash.
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            ivFlash.setVisibility(View.VISIBLE);
        } else {
            ivFlash.setVisibility(View.GONE);
        }

        ivFlash.setOnClickListener(OnClick);
    }

    boolean flash_state_on=false;
    View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.toolbar_iv_right_image:
                    // Toggles from the stored flag, not from the torch itself. Stored false turns
                    // the torch on and stores true; stored true turns it off, stores false and
                    // turns autofocus off in the camera settings.
                    flash_state_on=session.GetKEY("flashstate",false);
                    if(!flash_state_on)
                    {
                        session.UpdateKey("flashstate",true);
                        barcodeScannerView.setTorchOn();
                    }
                    else
                    {
                        session.UpdateKey("flashstate",false);
                        barcodeScannerView.setTorchOff();
                        barcodeScannerView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(false);
                    }
                    break;
                default: break;
            }
        }
    };
    // Permission checking method
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(this, CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        } else
        {
            return false;
        }
    }

    // Permission request method
    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{CAMERA}, PERMISSION_REQUEST_CODE);
    }

    // Handling Request permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults, as when the request is cancelled, counts as denied.
                boolean permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

                if (permissionGranted)
                {
                    // init runs here because onCreate skipped it while the permission was missing.
                    init();
                    Snackbar.make(barcodeScannerView, "Permission Granted, Now you can access camera.", Snackbar.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(this, "CAMERA permission allows us to scan barcode and qr code. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
                    // Asks again only while the system would still show its dialog, so a user who
                    // has said no for good is not asked in a loop.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA))
                    {
                        requestPermission(); // code for permission
                    }
                    Snackbar.make(barcodeScannerView, "Permission Denied, You cannot access camera.", Snackbar.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }
    private Bitmap getScreen(View view) {
        // Enabling the cache before reading it lets getDrawingCache build a bitmap of what the
        // view last drew.
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
    }

    @Override
    public int getLayoutXML() {
        return R.layout.capture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded, so the capture manager follows the activity's resume,
        // pause, destroy and state saving.
        this.capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.capture.onPause();
        // Resetting "flashstate" on pause, and again on stop, means the first tap after coming
        // back calls setTorchOn.
        session.UpdateKey("flashstate",false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.capture.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        session.UpdateKey("flashstate",false);
    }

    /**
     * Reads the result keys the capture manager puts into its result intent and builds an
     * IntentResult; string and byte extras that are absent stay null.
     */
    public IntentResult GetIntentResultFromIntent(Intent data)
    {
        String contents = data.getStringExtra("SCAN_RESULT");
        String formatName = data.getStringExtra("SCAN_RESULT_FORMAT");
        byte[] rawBytes = data.getByteArrayExtra("SCAN_RESULT_BYTES");
        // Integer.MIN_VALUE marks a missing orientation, which becomes null on the next line.
        int intentOrientation = data.getIntExtra("SCAN_RESULT_ORIENTATION", Integer.MIN_VALUE);
        Integer orientation = intentOrientation == Integer.MIN_VALUE ? null : intentOrientation;
        String errorCorrectionLevel = data.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL");
        String barcodeImagePath = data.getStringExtra("SCAN_RESULT_IMAGE_PATH");
        return new IntentResult(contents, formatName, rawBytes, orientation, errorCorrectionLevel, barcodeImagePath);
    }

}
