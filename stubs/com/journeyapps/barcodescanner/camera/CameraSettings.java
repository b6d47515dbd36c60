/*
 * Stand-in for the camera settings of the barcode scanner library that the app was built on,
 * which can't be had: only the setting that the app uses.
 */
package com.journeyapps.barcodescanner.camera;

public class CameraSettings {
    private boolean autoFocusEnabled = true;

    public boolean isAutoFocusEnabled() {
        return autoFocusEnabled;
    }

    public void setAutoFocusEnabled(boolean autoFocusEnabled) {
        this.autoFocusEnabled = autoFocusEnabled;
    }
}
