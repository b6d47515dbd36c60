/*
 * Stand-in for the scan result of the modified barcode scanner library that the app was built on,
 * which can't be had: only the members that the app calls.
 */
package com.google.zxing.integration.android;

public final class IntentResult {

    private final String contents;
    private final String formatName;
    /**
     * The public IntentResult also has getters for raw bytes, orientation and EC level; this stub
     * keeps them for toString only.
     */
    private final byte[] rawBytes;
    private final Integer orientation;
    private final String errorCorrectionLevel;
    private final String barcodeImagePath;
    private long timestamp;

    public IntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation,
                        String errorCorrectionLevel, String barcodeImagePath) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.barcodeImagePath = barcodeImagePath;
    }

    public String getContents() {
        return contents;
    }

    public String getFormatName() {
        return formatName;
    }

    public String getBarcodeImagePath() {
        return barcodeImagePath;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "Format: " + formatName + "\nContents: " + contents
                + "\nRaw bytes: (" + (rawBytes == null ? 0 : rawBytes.length) + " bytes)"
                + "\nOrientation: " + orientation + "\nEC level: " + errorCorrectionLevel
                + "\nImage path: " + barcodeImagePath + "\nTimestamp: " + timestamp + "\n";
    }
}
