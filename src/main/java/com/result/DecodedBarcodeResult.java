package com.result;

import android.view.View;

import java.util.ArrayList;

/**
 * What the detail and history screens show for one decoded text: its type label, the text to
 * show (HTML), the type icon and one action row per action of the type.
 */
public class DecodedBarcodeResult {

    String type = "";
    String displaycontent = "";
    int type_image_recourceid;
    ArrayList<View> extras = new ArrayList<View>();

    public String getType() {
        return type;
    }

    public String getDisplaycontent() {
        return displaycontent;
    }

    public int getType_image_recourceid() {
        return type_image_recourceid;
    }

    public ArrayList<View> getExtras() {
        return extras;
    }
}
