/*
 * Callback with a single method for an OK-button press.
 */
package com.calratia.customInterface;

public interface OnOkClickListner {
    void OnOkClick();
}
