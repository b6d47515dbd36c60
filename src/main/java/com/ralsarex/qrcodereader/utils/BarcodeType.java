/*
 * Classifies a scanned string by its prefix or content and builds a QR_Result holding a type
 * label, numeric id, icon, display value and a list of QR_EXTRAS actions. getType tests its cases
 * in order and the first match wins. Each branch except contact ends with a Share extra built from
 * the result's own display value. getDisplayValue and getOrganizations read "TAG:value;" fields
 * from contact payloads and build HTML or a list from them. Most substring failures inside getType
 * are caught and printed, leaving the affected value unset.
 */
package com.ralsarex.qrcodereader.utils;

import com.calratia.model.QR_EXTRAS;
import com.calratia.model.QR_Result;
import com.scanmecode.qrcodereader.R;

import java.util.ArrayList;

public class BarcodeType {

    /**
     * Stored with setType_id, one id per getType branch.
     */
    public final static int TYPE_PRODUCT = 0;
    public final static int TYPE_TEXT = 1;
    public final static int TYPE_GEO = 2;
    public final static int TYPE_WIFI = 3;
    public final static int TYPE_CONTACT = 4;
    public final static int TYPE_WEB = 5;

    /**
     * String.matches must match the whole string, so "4006381333931" passes and "978-3" does not.
     */
    String regexStr = "^[0-9]*$";

    /**
     * Labels stored in QR_Result through setType.
     */
    private String wifi = "Wifi";
    private String text = "Text";
    private String geo = "Geo";
    private String product = "Product";
    private String weblink = "Weblink";
    private String contact = "Contact";

    public QR_Result getType(String Value){

        QR_Result qr = new QR_Result();

        if(Value.toLowerCase().startsWith("geo")){
            qr.setType(geo);
            qr.setType_id(TYPE_GEO);
            qr.setRecourceid(R.drawable.ic_type_geo_blue);

            try {
                if(Value.contains("?")){
                    // For "geo:52.1,4.3?z=5" the value becomes "52.1,4.3<br>(z=5)". Without '?' it
                    // is just the coordinates.
                    qr.setValue(Value.substring(Value.indexOf("geo:")+4,Value.indexOf("?"))+"<br>(" + Value.substring(Value.indexOf("?")+1,Value.length())+")" );
                }else{
                    qr.setValue(Value.substring(Value.indexOf("geo:")+4,Value.length()) );
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // The Show map extra gets the query part only when a '?' is present; otherwise its
            // value stays unset.
            QR_EXTRAS extras = new QR_EXTRAS();
            extras.setExtra_type("Show map");

            try {
                if(Value.contains("?")) {
                    extras.setValue(Value.substring(Value.indexOf("?") + 1, Value.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String geo = Value.substring(Value.indexOf("geo:")+4,Value.contains("?")?Value.indexOf("?"):Value.length());
            // Latitude and longitude are the first two comma-separated parts before any "?". With
            // no comma, the longitude is not set.
            String geoarray[] = geo.split(",");

            try {
                // The latitude is set before the longitude, so when there is no comma the latitude
                // is kept and only the second index throws.
                extras.setLatitude(geoarray[0]);
                extras.setLongitude(geoarray[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            extras.setResourceid(R.drawable.ic_geo_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_LOCATION);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Get directions");

            try {
                if(Value.contains("?")) {
                    extras.setValue(Value.substring(Value.indexOf("?")+1,Value.length()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Recomputes the same coordinates for the Get directions extra.
            geo = Value.substring(Value.indexOf("geo:")+4,Value.contains("?")?Value.indexOf("?"):Value.length());
            geoarray = geo.split(",");

            try {
                extras.setLatitude(geoarray[0]);
                extras.setLongitude(geoarray[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // This replaces the query value set above with a full geo URI: "geo:52.1,4.3"
                // gives "geo:52.1,4.3?q=". With no comma, geoarray[1] throws here and the earlier
                // value remains.
                String str_Geo = "geo:"+geoarray[0]+","+geoarray[1]+"?q="+Value.substring(Value.contains("?")?Value.indexOf("?")+1:Value.length(),Value.length());

                extras.setValue(str_Geo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            extras.setResourceid(R.drawable.ic_direction);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_DIRECTION);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Share");
            // Share copies the HTML display value, so it must be added after setValue.
            extras.setValue(qr.getValue());
            extras.setResourceid(R.drawable.ic_share);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
            qr.addExtras(extras);

        }else if(Value.toLowerCase().startsWith("wifi")){
            qr.setType(wifi);
            qr.setType_id(TYPE_WIFI);
            qr.setRecourceid(R.drawable.ic_type_wifi_blue);

            try {
                // These calls use android.util.Log directly, so the debuggable switch in this
                // package's Log class does not silence them.
                android.util.Log.e("Wifi","StartIndied"+Value.indexOf("S:"));
                android.util.Log.e("Wifi","EndIndex"+Value.indexOf(";"));
                // Each field runs from its tag to the next ';' after it. "WIFI:S:Home;T:WPA;P:x;;"
                // gives "Network Name<br>Home<br>Type<br>WPA".
                qr.setValue("Network Name<br>"+Value.substring(Value.indexOf("S:")+2,Value.indexOf(";",Value.indexOf("S:"))) + "<br>Type<br>"+Value.substring(Value.indexOf("T:")+2,Value.indexOf(";",Value.indexOf("T:"))));
            } catch (Exception e) {
                e.printStackTrace();
            }



            QR_EXTRAS extras = new QR_EXTRAS();
            extras.setExtra_type("Connect");
            try {
                // Connect carries only the network name, e.g. "Home".
                extras.setValue(Value.substring(Value.indexOf("S:")+2,Value.indexOf(";",Value.indexOf("S:"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            extras.setResourceid(R.drawable.ic_wifi_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_CONNECT);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Share");
            extras.setValue(qr.getValue());
            extras.setResourceid(R.drawable.ic_share);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
            qr.addExtras(extras);

        }else if(Value.toLowerCase().startsWith("http")){
            qr.setType(weblink);
            qr.setType_id(TYPE_WEB);
            qr.setValue(Value);
            qr.setRecourceid(R.drawable.ic_type_web_blue);

            QR_EXTRAS extras = new QR_EXTRAS();
            extras.setExtra_type("Open");
            extras.setValue(Value);
            extras.setResourceid(R.drawable.ic_web_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_LINK);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Share");
            extras.setValue(qr.getValue());
            extras.setResourceid(R.drawable.ic_share);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
            qr.addExtras(extras);

        }else if(Value.toLowerCase().startsWith("mecard") || Value.toLowerCase().startsWith("bizcard") || Value.toLowerCase().startsWith("begin:vcard")){
            qr.setType(contact);
            qr.setType_id(TYPE_CONTACT);
            qr.setValue(Value);
            qr.setRecourceid(R.drawable.ic_type_contact_blue);

        }else if(Value.matches(regexStr)){
            qr.setType(product);
            qr.setType_id(TYPE_PRODUCT);
            qr.setValue(Value);
            qr.setRecourceid(R.drawable.ic_type_product_blue);

            QR_EXTRAS extras = new QR_EXTRAS();
            extras.setExtra_type("Amazon");
            extras.setValue(Value);
            extras.setResourceid(R.drawable.ic_web_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_AMAZONE);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Web search");
            extras.setValue(Value);
            extras.setResourceid(R.drawable.ic_search_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_WEBSEARCH);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Share");
            extras.setValue(qr.getValue());
            extras.setResourceid(R.drawable.ic_share);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
            qr.addExtras(extras);

        }else{
            // Anything unmatched is plain text with web search and share actions.
            qr.setType(text);
            qr.setType_id(TYPE_TEXT);
            qr.setValue(Value);
            qr.setRecourceid(R.drawable.ic_type_text_blue);

            QR_EXTRAS extras = new QR_EXTRAS();
            extras.setExtra_type("Web search");
            extras.setValue(Value);
            extras.setResourceid(R.drawable.ic_search_white);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_WEBSEARCH);
            qr.addExtras(extras);

            extras = new QR_EXTRAS();
            extras.setExtra_type("Share");
            extras.setValue(qr.getValue());
            extras.setResourceid(R.drawable.ic_share);
            extras.setExtra_type_id(QR_EXTRAS.EXTRATYPE_SHARE);
            qr.addExtras(extras);

        }
        return qr;

    }

    /**
     * Builds HTML from the first N:, X:, T:, C:, A:, B: and E: tags, in this fixed order, each in
     * bold; N: gets no line break after it. A vCard's name is read from its N: line, as "BEGIN:"
     * and "VERSION:" end in N: too. Every tag present needs a later ';' or substring
     * throws. The result is empty when no tag appears.
     */
    public String getDisplayValue(String displaystring){
        StringBuilder returnsb = new StringBuilder("");
        if(displaystring.contains("N:")) {
            // For "MECARD:N:Doe,John;TEL:1;;", "N:" sits at index 7, so the name runs from index 9
            // to the next ';', giving "Doe,John".
            int name = displaystring.contains("\nN:") ? displaystring.indexOf("\nN:") + 1 : displaystring.indexOf("N:");
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(name + 2, displaystring.indexOf(";", name)));
            returnsb.append("</b>");
            returnsb.append(" ");
        }
        // From X: on, each value is followed by a <BR>. Each tag is found at its first occurrence
        // anywhere in the string, so a longer tag ending in the same letter that comes earlier,
        // such as NOTE: for E:, is the one read.
        if(displaystring.contains("X:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("X:") + 2, displaystring.indexOf(";", displaystring.indexOf("X:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }
        if(displaystring.contains("T:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("T:") + 2, displaystring.indexOf(";", displaystring.indexOf("T:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }
        if(displaystring.contains("C:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("C:") + 2, displaystring.indexOf(";", displaystring.indexOf("C:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }
        if(displaystring.contains("A:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("A:") + 2, displaystring.indexOf(";", displaystring.indexOf("A:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }
        if(displaystring.contains("B:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("B:") + 2, displaystring.indexOf(";", displaystring.indexOf("B:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }
        if(displaystring.contains("E:")) {
            returnsb.append("<b>");
            returnsb.append(displaystring.substring(displaystring.indexOf("E:") + 2, displaystring.indexOf(";", displaystring.indexOf("E:"))));
            returnsb.append("</b>");
            returnsb.append(" ");
            returnsb.append("<BR>");
        }

        return returnsb.toString();
    }

    /**
     * Returns the T: value and then the C: value, so the list holds zero to two entries. The same
     * rule applies: each tag present needs a later ';'.
     */
    public ArrayList<String> getOrganizations(String displaystring){
        ArrayList<String> organizations = new ArrayList<String>();
        if(displaystring.contains("T:")) {
            organizations.add(displaystring.substring(displaystring.indexOf("T:") + 2, displaystring.indexOf(";", displaystring.indexOf("T:"))));
        }
        if(displaystring.contains("C:")) {
            organizations.add(displaystring.substring(displaystring.indexOf("C:") + 2, displaystring.indexOf(";", displaystring.indexOf("C:"))));
        }
        return organizations;
    }

}
