/*
 * Single-method, no-argument callback named for an OK click.
 */
package com.ralsarex.qrcodereader.customInterface;

public interface OnOkClickListner {
    void OnOkClick();
}
