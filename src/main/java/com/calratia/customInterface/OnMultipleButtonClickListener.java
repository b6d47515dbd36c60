/*
 * Callback pair for a two-button choice, one method per button.
 */
package com.calratia.customInterface;

public interface OnMultipleButtonClickListener {
    void OnPositiveClick();

    void OnNegativeClick();
}
