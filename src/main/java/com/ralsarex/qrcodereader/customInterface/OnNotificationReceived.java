/*
 * Callback interface whose single method receives one string named as an agenda type.
 */
package com.ralsarex.qrcodereader.customInterface;

public interface OnNotificationReceived {

    public abstract void onAgendaReceived(String type_agenda);
}
