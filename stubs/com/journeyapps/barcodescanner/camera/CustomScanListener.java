/*
 * Stand-in for the scan listener of the modified barcode scanner library that the app was built
 * on, which can't be had.
 */
package com.journeyapps.barcodescanner.camera;

import android.content.Intent;

public interface CustomScanListener {
    /**
     * Gets the result as the extras of a scan Intent (SCAN_RESULT, SCAN_RESULT_FORMAT, ...).
     */
    void OnGetScanned(Intent intent);
}
