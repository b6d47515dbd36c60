/*
 * Serializable value holder for one scanned code, so a whole record can travel as an Intent or
 * Bundle extra. Content, format, date and image are strings that start empty rather than null, so
 * they can be read without null checks until a setter stores null; the byte array starts null.
 */
package com.calratia.model;

import java.io.Serializable;

public class QRModel implements Serializable {
    String qr_content = "";
    String qr_format = "";
    String qr_date = "";
    String qr_image = "";
    byte[] b = null;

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
