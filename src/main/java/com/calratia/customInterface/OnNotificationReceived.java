/*
 * Callback that hands a single string value to its listener.
 */
package com.calratia.customInterface;

public interface OnNotificationReceived {

    void onAgendaReceived(String value);

}
