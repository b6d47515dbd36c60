/*
 * Classifies scanned text by its case-insensitive prefix and builds a QR_Result holding a type
 * name, type id, icon, display value and a list of QR_EXTRAS actions. getType tries geo, then
 * wifi, then http, then MECARD, BIZCARD or vCard, then digits only, and treats everything else as
 * text; the first match wins. Geo and wifi values are cut from the raw text with indexOf and
 * substring. Each of those parses sits in a try/catch, so malformed input leaves a field unset
 * instead of failing the call. getDisplayValue and getOrganizations read contact fields out of
 * card text separately.
 */
package com.calratia.utils;

import com.calratia.model.QR_EXTRAS;
import com.calratia.model.QR_Result;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class BarcodeType {
	/**
	 * Ids stored on the result with setType_id; their numeric order does not follow the order in
	 * which getType checks the types.
	 */
	public static final int TYPE_PRODUCT = 0;
	public static final int TYPE_GEO = 2;
	public static final int TYPE_WIFI = 3;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_CONTACT = 4;
	public static final int TYPE_WEB = 5;

	/**
	 * Matches strings made only of ASCII digits; the * also lets an empty string match, so getType
	 * treats an empty string as a product.
	 */
	String regexStr = "^[0-9]*$";
	private String wifi = "Wifi";
	private String text = "Text";
	private String geo = "Geo";
	private String product = "Product";
	private String weblink = "Weblink";
	private String contact = "Contact";

	/**
	 * valueString must be non-null, since toLowerCase is called on it before any other check.
	 */
	public QR_Result getType(String valueString) {

		QR_Result qrResult = new QR_Result();

		if (valueString.toLowerCase().startsWith("geo")) {
			qrResult.setType(geo);
			qrResult.setType_id(TYPE_GEO);
			qrResult.setRecourceid(R.drawable.ic_type_geo_blue);
			try {
				// Part to parse info for name of location
				if (valueString.contains("?")) {
					// Example: "geo:40.7,-74.0?Cafe" gives the value "40.7,-74.0<br>(Cafe)", with
					// the coordinates on one line and the text after "?" in brackets on the next.
					qrResult.setValue(valueString.substring(
							valueString.indexOf("geo:") + 4,
							valueString.indexOf("?"))
							+ "<br>("
							+ valueString.substring(
									valueString.indexOf("?") + 1,
									valueString.length()) + ")");
				} else {
					// Without "?" the value is everything after "geo:", for example "40.7,-74.0".
					qrResult.setValue(valueString.substring(
							valueString.indexOf("geo:") + 4,
							valueString.length()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Part to calculate extra view
			QR_EXTRAS extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Show map");
			try {
				// The map extra's value is only the text after "?"; with no "?" it stays unset.
				if (valueString.contains("?")) {
					extrastype.setValue(valueString.substring(
							valueString.indexOf("?") + 1,
							valueString.length()));

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			// Text after "geo:", up to "?" when it has one, is split on commas: index 0 is
			// latitude and index 1 is longitude.
			String latlong[] = valueString.substring(
					valueString.indexOf("geo:") + 4, valueString.contains("?") ? valueString.indexOf("?") : valueString.length())
					.split(",");
			// Latitude is stored before index 1 is read, so a value with no comma keeps its
			// latitude while the thrown index error leaves longitude unset.
			try {

				extrastype.setLatitude(latlong[0]);
				extrastype.setLongitude(latlong[1]);
			} catch (Exception e) {

				e.printStackTrace();
			}

			extrastype.setResourceid(R.drawable.ic_geo_white);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_LOCATION);
			qrResult.addExtras(extrastype);

			// Part to calculate extra directions
			extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Get directions");
			try {
				if (valueString.contains("?")) {
					extrastype.setValue(valueString.substring(
							valueString.indexOf("?") + 1,
							valueString.length()));

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

			String latlongdirection[] = valueString.substring(
					valueString.indexOf("geo:") + 4, valueString.contains("?") ? valueString.indexOf("?") : valueString.length())
					.split(",");
			try {

				extrastype.setLatitude(latlongdirection[0]);
				extrastype.setLongitude(latlongdirection[1]);
			} catch (Exception e) {

				e.printStackTrace();
			}

			try {
				// For "geo:40.7,-74.0?Cafe" this builds "geo:40.7,-74.0?q=Cafe"; with no "?" the
				// tail is empty, giving "geo:40.7,-74.0?q=". If a coordinate is missing, the catch
				// keeps the value set just above.
				String str_Geo = "geo:" + latlongdirection[0] + ","
						+ latlongdirection[1]
						+ "?q="
						+ valueString.substring(valueString.contains("?") ? valueString.indexOf("?") + 1 : valueString.length(),
								valueString.length());

				extrastype.setValue(str_Geo);
			} catch (Exception e) {

				e.printStackTrace();
			}

			extrastype.setResourceid(R.drawable.ic_direction);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_DIRECTION);
			qrResult.addExtras(extrastype);

			// Part to calculate extra share
			extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Share");
			// Share takes the result's value as built above, so for geo it carries the same <br>
			// markup as the display text.
			extrastype.setValue(qrResult.getValue());
			extrastype.setResourceid(R.drawable.ic_share);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
			qrResult.addExtras(extrastype);
		}

		else if (valueString.toLowerCase().startsWith("wifi")) {
			qrResult.setType(wifi);
			qrResult.setType_id(TYPE_WIFI);
			qrResult.setRecourceid(R.drawable.ic_type_wifi_blue);

			// Part to parse info
			try {
				// These calls name android.util.Log directly, so they log whatever the debuggable
				// flag in this package's Log says.
				android.util.Log
						.e("Wifi", "StartIndied" + valueString.indexOf("S:"));
				android.util.Log.e("Wifi",
						"EndIndex" + valueString.indexOf(";"));

				// Each field runs from its tag to the first ';' after that tag. Example:
				// "WIFI:S:Home;T:WPA;P:x;;" gives "Network Name<br>Home<br>Type<br>WPA"; the P:
				// field is not shown.
				qrResult.setValue("Network Name"
						+ "<br>"
						+ valueString.substring(valueString.indexOf("S:") + 2,
								valueString.indexOf(";", valueString.indexOf("S:"))) + "<br>Type"
						+ "<br>"
						+ valueString.substring(
								valueString.indexOf("T:") + 2,
								valueString.indexOf(";",
										valueString.indexOf("T:"))));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Part to calculate extra view
			QR_EXTRAS extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Connect");
			try {
				// Connect carries only the network name, which is "Home" in the example above.
				extrastype.setValue(valueString.substring(
						valueString.indexOf("S:") + 2,
						valueString.indexOf(";", valueString.indexOf("S:"))));
			} catch (Exception e) {

				e.printStackTrace();
			}
			extrastype.setResourceid(R.drawable.ic_wifi_white);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_CONNECT);
			qrResult.addExtras(extrastype);

			// Part to calculate extra share
			extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Share");
			extrastype.setValue(qrResult.getValue());
			extrastype.setResourceid(R.drawable.ic_share);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
			qrResult.addExtras(extrastype);
		}

		else if (valueString.toLowerCase().startsWith("http")) {
			// The "http" prefix check also takes "https" links. The raw string is both the shown
			// value and the Open target.
			qrResult.setType(weblink);
			qrResult.setType_id(TYPE_WEB);
			qrResult.setValue(valueString);
			qrResult.setRecourceid(R.drawable.ic_type_web_blue);

			// Part to calculate extra view
			QR_EXTRAS extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Open");
			extrastype.setValue(valueString);
			extrastype.setResourceid(R.drawable.ic_web_white);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_LINK);
			qrResult.addExtras(extrastype);

			// Part to calculate extra share
			extrastype = new QR_EXTRAS();
			extrastype.setExtra_type("Share");
			extrastype.setValue(qrResult.getValue());
			extrastype.setResourceid(R.drawable.ic_share);
			extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
			qrResult.addExtras(extrastype);
		}

		else if (valueString.toLowerCase().startsWith("mecard")
				|| valueString.toLowerCase().startsWith("bizcard")
				|| valueString.toLowerCase().startsWith("begin:vcard")) {

			// Contact
			qrResult.setType(contact);
			qrResult.setType_id(TYPE_CONTACT);
			// The raw card text is kept as the value and no extras are added; getDisplayValue
			// formats that text separately.
			qrResult.setValue(valueString);
			qrResult.setRecourceid(R.drawable.ic_type_contact_blue);

		} else {

			// check for numeric
			if (valueString.matches(regexStr)) {
				// Product
				qrResult.setType(product);
				// Digits-only strings such as "5012345678900" become products, with Amazon and
				// web-search actions ahead of Share.
				qrResult.setType_id(TYPE_PRODUCT);
				qrResult.setValue(valueString);
				qrResult.setRecourceid(R.drawable.ic_type_product_blue);
				// Part to calculate extra view
				QR_EXTRAS extrastype = new QR_EXTRAS();
				extrastype.setExtra_type("Amazon");
				extrastype.setValue(valueString);
				extrastype.setResourceid(R.drawable.ic_web_white);
				extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_AMAZONE);
				qrResult.addExtras(extrastype);

				// Part to calculate extra view
				QR_EXTRAS extrastype2 = new QR_EXTRAS();
				extrastype2.setExtra_type("Web search");
				extrastype2.setValue(valueString);
				extrastype2.setResourceid(R.drawable.ic_search_white);
				extrastype2.setExtra_type_id(QR_EXTRAS.EXTRATYPE_WEBSEARCH);
				qrResult.addExtras(extrastype2);

				// Part to calculate extra share
				extrastype = new QR_EXTRAS();
				extrastype.setExtra_type("Share");
				extrastype.setValue(qrResult.getValue());
				extrastype.setResourceid(R.drawable.ic_share);
				extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
				qrResult.addExtras(extrastype);

			} else {
				// Text
				qrResult.setType(text);
				// Anything that matched no earlier branch is text and gets only web search and
				// share.
				qrResult.setType_id(TYPE_TEXT);
				qrResult.setValue(valueString);
				qrResult.setRecourceid(R.drawable.ic_type_text_blue);
				// Part to calculate extra view
				QR_EXTRAS extrastype2 = new QR_EXTRAS();
				extrastype2.setExtra_type("Web search");
				extrastype2.setValue(valueString);
				extrastype2.setResourceid(R.drawable.ic_search_white);
				extrastype2.setExtra_type_id(QR_EXTRAS.EXTRATYPE_WEBSEARCH);
				qrResult.addExtras(extrastype2);

				// Part to calculate extra share
				QR_EXTRAS extrastype = new QR_EXTRAS();
				extrastype.setExtra_type("Share");
				extrastype.setValue(qrResult.getValue());
				extrastype.setResourceid(R.drawable.ic_share);
				extrastype.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
				qrResult.addExtras(extrastype);

			}
		}

		return qrResult;
	}

	/**
	 * Builds HTML from card fields. Each field is read from the first occurrence of its tag (a
	 * vCard's name from its N: line) up to the next ';'. A tag with no later ';' makes substring
	 * throw. Only the name is followed by no
	 * <BR>, so the name and nickname share a line.
	 */
	public String getDisplayValue(String valueString) {
		StringBuilder returnsb = new StringBuilder("");
		// Name
		if (valueString.contains("N:")) {
			// Prefers "\nN:" so that the "N:" inside a vCard's "FN:" line is skipped. In
			// "BEGIN:VCARD\nFN:Ann Lee\nN:Lee;Ann;;;", name points at the third line's "N:" and
			// the bold text is "Lee". A MECARD has no newline, so its first "N:" is used.
			int name = valueString.contains("\nN:") ? valueString.indexOf("\nN:") + 1 : valueString.indexOf("N:");
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					name + 2,
					valueString.indexOf(";", name)));
			returnsb.append("</b>");
			returnsb.append(" ");
		}
		// Nick Name
		if (valueString.contains("X:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("X:") + 2,
					valueString.indexOf(";", valueString.indexOf("X:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}
		// Title
		if (valueString.contains("T:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("T:") + 2,
					valueString.indexOf(";", valueString.indexOf("T:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}
		// Organisation
		if (valueString.contains("C:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("C:") + 2,
					valueString.indexOf(";", valueString.indexOf("C:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}
		// Address
		if (valueString.contains("A:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("A:") + 2,
					valueString.indexOf(";", valueString.indexOf("A:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}
		// Birthday
		if (valueString.contains("B:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("B:") + 2,
					valueString.indexOf(";", valueString.indexOf("B:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}
		// Email
		if (valueString.contains("E:")) {
			returnsb.append("<b>");
			returnsb.append(valueString.substring(
					valueString.indexOf("E:") + 2,
					valueString.indexOf(";", valueString.indexOf("E:"))));
			returnsb.append("</b>");
			returnsb.append(" ");
			returnsb.append("<BR>");
		}

		// With no tag present, the result is an empty string.
		return returnsb.toString();
	}

	/**
	 * Returns the title, then the company, each only when its tag is present, so the list has
	 * zero, one or two entries. A tag with no later ';' throws from substring.
	 */
	public ArrayList<String> getOrganizations(String valueString) {

		ArrayList<String> arrorganizations = new ArrayList<String>();
		if (valueString.contains("T:")) {
			arrorganizations.add(valueString.substring(valueString
					.indexOf("T:") + 2, valueString.indexOf(";",
					valueString.indexOf("T:"))));
		}
		if (valueString.contains("C:")) {
			arrorganizations.add(valueString.substring(valueString
					.indexOf("C:") + 2, valueString.indexOf(";",
					valueString.indexOf("C:"))));
		}

		return arrorganizations;
	}

}
