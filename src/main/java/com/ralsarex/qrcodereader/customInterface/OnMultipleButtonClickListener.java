/*
 * Callback contract with separate handlers for a positive and a negative click.
 */
package com.ralsarex.qrcodereader.customInterface;

public interface OnMultipleButtonClickListener {
    void OnPositiveClick();
    void OnNegativeClick();
}
