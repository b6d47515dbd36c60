/*
 * Result bean pairing a type label, its numeric id, a value and a resource id with a list of
 * QR_EXTRAS actions. The ids default to -1 and the strings to empty.
 */
package com.ralsarex.qrcodereader.model;

import java.util.ArrayList;

public class QR_Result {

	public String type="";
	public String Value = "";
	public int type_id =  -1;
	public int recourceid=-1;
	/**
	 * Starts as an empty list. setExtras replaces the list reference, and addExtras appends to
	 * whichever list is current at that moment.
	 */
	public ArrayList<QR_EXTRAS> extras=new ArrayList<QR_EXTRAS>();
	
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
	public void addExtras(QR_EXTRAS obj)
	{
		extras.add(obj);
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
