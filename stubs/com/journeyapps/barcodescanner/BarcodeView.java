/*
 * Stand-in for the camera view of the barcode scanner library that the app was built on, which
 * can't be had. It drives the device's camera through android.hardware.Camera and hands each
 * preview frame to zxing core until a code is found; it then shows that frame and hands it on.
 */
package com.journeyapps.barcodescanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.List;

/**
 * Unlike the public BarcodeView, which extends CameraPreview, a ViewGroup holding a camera
 * surface, this is a plain View that only draws the frame in which a code was found.
 */
public class BarcodeView extends View implements Camera.PreviewCallback {

    interface ResultCallback {
        void onResult(Result result, Bitmap frame);
    }

    private final CameraSettings cameraSettings = new CameraSettings();
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private int previewWidth, previewHeight;
    private boolean torch, invert;
    private ResultCallback callback;
    private Bitmap frame;

    public BarcodeView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public CameraSettings getCameraSettings() {
        return cameraSettings;
    }

    void decodeSingle(ResultCallback callback) {
        this.callback = callback;
    }

    void setInvert(boolean invert) {
        this.invert = invert;
    }

    void setTorch(boolean on) {
        torch = on;
        applyParameters();
    }

    /**
     * Opens the back camera, once the camera permission is granted.
     */
    void resume() {
        if (camera != null || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        applyParameters();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    void pause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Torch and focus follow the settings; a focus mode the camera lacks is left alone.
     */
    void applyParameters() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        String focus = cameraSettings.isAutoFocusEnabled()
                ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_FIXED;
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(focus)) {
            parameters.setFocusMode(focus);
        }
        camera.setParameters(parameters);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callback == null) {
            return;
        }
        // The whole preview frame is decoded right in the preview callback, whereas the public
        // class crops to the framing rectangle and decodes on its own decoder thread.
        LuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        Result result = decode(source);
        if (result == null && invert) {
            result = decode(source.invert());
        }
        if (result == null) {
            return;
        }
        ResultCallback found = callback;
        callback = null;
        showFrame(source.getMatrix());
        found.onResult(result, frame);
    }

    private Result decode(LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void showFrame(byte[] luminance) {
        int[] pixels = new int[luminance.length];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | (luminance[i] & 0xFF) * 0x010101;
        }
        frame = Bitmap.createBitmap(pixels, previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frame != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
