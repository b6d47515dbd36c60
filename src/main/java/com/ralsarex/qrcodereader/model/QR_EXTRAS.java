/*
 * Bean for one extra action attached to a decoded result. The int constants 1 to 9 name the action
 * kinds, and extra_type_id holds one of them. The other fields carry a resource id, a display type
 * string, a value and latitude/longitude strings, all with defaults until set.
 */
package com.ralsarex.qrcodereader.model;

public class QR_EXTRAS {
	public final static int EXTRATYPE_SHARE=1;
	public final static int EXTRATYPE_AMAZONE=2;
	public final static int EXTRATYPE_WEBSEARCH=3;
	public final static int EXTRATYPE_CONNECT=4;
	public final static int EXTRATYPE_ADDCONTACT=5;
	public final static int EXTRATYPE_EMAIL=6;
	public final static int EXTRATYPE_LOCATION=7;
	public final static int EXTRATYPE_DIRECTION = 8;
    public final static int EXTRATYPE_LINK = 9;

	/**
	 * -1 marks that no resource id has been assigned.
	 */
	int resourceid=-1;
	String  extra_type="";
	/**
	 * An extra whose kind is never set counts as a web search, value 3.
	 */
	int extra_type_id = EXTRATYPE_WEBSEARCH;
	String value="";
	/**
	 * Coordinates are kept as plain strings, with no parsing or range checks.
	 */
	String latitude="";
	String longitude="";
	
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
