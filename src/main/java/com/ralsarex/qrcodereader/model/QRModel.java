/*
 * Serializable bean for one saved scan, holding content, format, date and image strings plus a
 * byte array. The strings default to empty. The array stays null until setB is called.
 */
package com.ralsarex.qrcodereader.model;

import java.io.Serializable;

public class QRModel implements Serializable {

    String qr_content="",qr_format="",qr_date="",qr_image="";
    /**
     * getB returns this same array reference, so a caller that changes the returned array changes
     * the model's data.
     */
    byte[] b=null;
    public String getQr_content() {
        return qr_content;
    }
    public void setQr_content(String qr_content) {
        this.qr_content = qr_content;
    }
    public String getQr_format() {
        return qr_format;
    }
    public void setQr_format(String qr_format) {
        this.qr_format = qr_format;
    }
    public String getQr_date() {
        return qr_date;
    }
    public void setQr_date(String qr_date) {
        this.qr_date = qr_date;
    }
    public String getQr_image() {
        return qr_image;
    }
    public void setQr_image(String qr_image) {
        this.qr_image = qr_image;
    }

    public byte[] getB() {
        return b;
    }

    public void setB(byte[] b) {
        this.b = b;
    }
}
