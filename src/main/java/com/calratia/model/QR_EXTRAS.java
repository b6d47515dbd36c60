/*
 * Describes one follow-up action offered for a scanned code: a kind id chosen from the EXTRATYPE
 * constants, a label, a value, optional coordinates and an icon resource id. Instances are
 * collected in a QR_Result's extras list.
 */
package com.calratia.model;

public class QR_EXTRAS {


    public static final int EXTRATYPE_SHARE = 1;
    public static final int EXTRATYPE_AMAZONE = 2;
    public static final int EXTRATYPE_WEBSEARCH = 3;
    public static final int EXTRATYPE_CONNECT = 4;
    public static final int EXTRATYPE_ADDCONTACT = 5;
    public static final int EXTRATYPE_EMAIL = 6;
    public static final int EXTRATYPE_LOCATION = 7;
    public static final int EXTRATYPE_DIRECTION = 8;
    public static final int EXTRATYPE_LINK = 9;
    /**
     * -1 marks that no icon resource has been set.
     */
    int resourceid = -1;
    String extra_type = "";
    /**
     * A new extra defaults to the web-search kind (3) until setExtra_type_id picks another
     * constant.
     */
    int extra_type_id = EXTRATYPE_WEBSEARCH;
    String value = "";
    /**
     * Coordinates are stored as text exactly as given; both start empty.
     */
    String latitude = "";
    String longitude = "";

    public int getResourceid() {
        return resourceid;
    }

    public void setResourceid(int resourceid) {
        this.resourceid = resourceid;
    }

    public String getExtra_type() {
        return extra_type;
    }

    public void setExtra_type(String extra_type) {
        this.extra_type = extra_type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getExtra_type_id() {
        return extra_type_id;
    }

    public void setExtra_type_id(int extra_type_id) {
        this.extra_type_id = extra_type_id;
    }
}
