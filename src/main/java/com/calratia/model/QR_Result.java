/*
 * Outcome of classifying a scanned string: a type label, the value, a numeric type id, an icon
 * resource id and a list of QR_EXTRAS actions. Fields are public, so callers may use them directly
 * or through the accessors.
 */
package com.calratia.model;

import java.util.ArrayList;

public class QR_Result {

    public String type = "";
    public String Value = "";
    public int type_id = -1;
    /**
     * Starts at -1; HistoryAdapter sets a row icon only when this is non-zero.
     */
    public int recourceid = -1;
    public ArrayList<QR_EXTRAS> extras = new ArrayList<QR_EXTRAS>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public ArrayList<QR_EXTRAS> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<QR_EXTRAS> extras) {
        this.extras = extras;
    }

    public void addExtras(QR_EXTRAS extras) {
        this.extras.add(extras);
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getRecourceid() {
        return recourceid;
    }

    public void setRecourceid(int recourceid) {
        this.recourceid = recourceid;
    }
}
