/*
 * Stand-in for the capture manager of the modified barcode scanner library that the app was built
 * on, which can't be had: only the members that the app calls. It hands the first code that the
 * scanner view finds to the listener as a scan Intent, with the frame saved as the barcode image,
 * and a beep and a vibration when those are on.
 */
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.journeyapps.barcodescanner.camera.CustomScanListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class CaptureManager {

    private final Activity activity;
    private final CompoundBarcodeView barcodeView;
    private boolean beep = true;
    private boolean vibrate = true;
    private CustomScanListener listener;

    public CaptureManager(Activity activity, CompoundBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
    }

    /**
     * The stand-in takes no scan options from the intent and keeps no state across restarts.
     */
    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    /**
     * Waits for one code.
     */
    public void decode() {
        barcodeView.getBarcodeView().decodeSingle(new BarcodeView.ResultCallback() {
            @Override
            public void onResult(Result result, Bitmap frame) {
                returnResult(result, frame);
            }
        });
    }

    private void returnResult(Result result, Bitmap frame) {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_RESULT", result.getText());
        intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
        if (result.getRawBytes() != null) {
            intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());
        }
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            Object orientation = metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation != null) {
                intent.putExtra("SCAN_RESULT_ORIENTATION", ((Number) orientation).intValue());
            }
            Object level = metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (level != null) {
                intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", level.toString());
            }
        }
        try {
            File image = File.createTempFile("barcodeimage", ".jpg", activity.getCacheDir());
            FileOutputStream out = new FileOutputStream(image);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            intent.putExtra("SCAN_RESULT_IMAGE_PATH", image.getAbsolutePath());
        } catch (IOException e) {
            Log.w("CaptureManager", "Barcode image not saved", e);
        }
        if (beep) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME)
                    .startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (vibrate) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
        }
        if (listener != null) {
            listener.OnGetScanned(intent);
        }
    }

    public void setAutoFocus(boolean autoFocus) {
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(autoFocus);
        barcodeView.getBarcodeView().applyParameters();
    }

    public void setIsBeep(boolean beep) {
        this.beep = beep;
    }

    public void setIsVibrateOnScanned(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setInvert(boolean invert) {
        barcodeView.getBarcodeView().setInvert(invert);
    }

    public void setOnScannedListner(CustomScanListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        barcodeView.getBarcodeView().resume();
    }

    public void onPause() {
        barcodeView.getBarcodeView().pause();
    }

    public void onDestroy() {
        barcodeView.getBarcodeView().pause();
    }

    /**
     * Nothing to keep: the stand-in has no state that outlives the activity.
     */
    public void onSaveInstanceState(Bundle outState) {
    }
}
