/*
 * Drives QRMainActivity in its detail and history modes under Robolectric against the app's real
 * database, and checks the field parsing of both BarcodeType classes. Detail screens are built
 * from intent extras, and their action rows are tapped one by one to read the intent each starts.
 * History tests seed rows through DBHelper, list them, delete one through the long-press dialog,
 * open one into DetailFragment and clear them all. The parsing tests compare HTML display values
 * and QR_EXTRAS fields as flat strings.
 */
package com.ralsarex.qrcodereader;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratia.model.QR_EXTRAS;
import com.calratia.model.QR_Result;
import com.calratia.utils.BarcodeType;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.ralsarex.qrcodereader.ui.fragments.DetailFragment;
import com.ralsarex.qrcodereader.utils.SessionManager;
import com.ralsarex.qrcodereader.utils.Validations;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The detail and history screens on the real database, and the contact fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Builds a detail screen with only the content extra, so no date or image is supplied.
     */
    static QRMainActivity detail(String content) {
        return Robolectric.buildActivity(QRMainActivity.class, new Intent()
                .putExtra(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA)
                .putExtra(QRMainActivity.DETAIL_CONTANT, content)).setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps each action row and returns what each starts, as "title: data or action". */
    static List<String> tapActions(QRMainActivity activity) {
        // Rows are the children of activity_detail_ll in display order; each click must start an
        // activity, or getNextStartedActivity returns null and the lines below fail.
        ViewGroup actions = activity.findViewById(R.id.activity_detail_ll);
        List<String> started = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // Share and email wrap their intent in a chooser, and the inner intent is what
            // identifies the action.
            if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
                intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            String what = intent.getData() != null ? intent.getDataString()
                    : intent.getAction() + (intent.hasExtra(Intent.EXTRA_TEXT) ? " " + intent.getStringExtra(Intent.EXTRA_TEXT) : "");
            started.add(text(actions.getChildAt(i), R.id.raw_detail_title) + ": " + what);
        }
        return started;
    }

    @Test
    public void detailShowsTheScanAndItsActionRowsStartTheirIntents() throws Exception {
        Bitmap image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A fixed millisecond value; the expected date string is built with the same formatter, so
        // the check holds in any locale or time zone.
        long timestamp = 1700000000000L;
        QRMainActivity link = Robolectric.buildActivity(QRMainActivity.class, new Intent()
                .putExtra(QRMainActivity.SELECTION, QRMainActivity.DETAIL_EXTRA)
                .putExtra(QRMainActivity.DETAIL_CONTANT, "http://example.com/x")
                .putExtra(QRMainActivity.DETAIL_DATE, "" + timestamp)
                .putExtra(QRMainActivity.DETAIL_BITMAP, png.toByteArray())).setup().get();
        assertEquals("Weblink", text(link.getWindow().getDecorView(), R.id.activity_detail_tvType));
        assertEquals("http://example.com/x", text(link.getWindow().getDecorView(), R.id.activity_detail_tv_scan_result));
        assertEquals(Validations.getDateFromTimestamp(timestamp), text(link.getWindow().getDecorView(), R.id.activity_detail_tv_date));
        assertTrue(((ImageView) link.findViewById(R.id.activity_detail_iv_main)).getDrawable() instanceof BitmapDrawable);
        // A weblink gets an Open row whose intent carries the URL, and a Share row that sends the
        // same text.
        assertEquals(Arrays.asList("Open: http://example.com/x", "Share: android.intent.action.SEND http://example.com/x"),
                tapActions(link));

        QRMainActivity wifi = detail("WIFI:S:HomeNet;T:WPA;P:pw;;");
        // The HTML display value shows its <br> breaks as newlines in the TextView, and the
        // password field is not shown.
        assertEquals("Network Name\nHomeNet\nType\nWPA", text(wifi.getWindow().getDecorView(), R.id.activity_detail_tv_scan_result));
        assertEquals(Arrays.asList("Connect: " + WifiManager.ACTION_PICK_WIFI_NETWORK,
                "Share: android.intent.action.SEND Network Name\nHomeNet\nType\nWPA"), tapActions(wifi));
        // The fields in the other order give the same display, so parsing goes by key rather than
        // by position.
        assertEquals("Network Name\nHomeNet\nType\nWPA", text(detail("WIFI:T:WPA;S:HomeNet;;").getWindow().getDecorView(),
                R.id.activity_detail_tv_scan_result));
        // The first argument is only the failure message; the expected label is Geo.
        assertEquals("a word that only starts like a geo code", "Geo",
                text(detail("geography").getWindow().getDecorView(), R.id.activity_detail_tvType));

        // With no label the map query ends in '()', and Share sends the bare coordinates.
        assertEquals(Arrays.asList("Show map: geo:12.5,77.1?q=12.5%2C77.1()&z=16",
                "Get directions: http://maps.google.com/maps?saddr=12.5,77.1",
                "Share: android.intent.action.SEND 12.5,77.1"), tapActions(detail("geo:12.5,77.1")));
        // The ?q= part becomes the label 'q=Big Ben', encoded as q%3DBig%20Ben; only the first two
        // rows are compared.
        assertEquals(Arrays.asList("Show map: geo:51.5,-0.12?q=51.5%2C-0.12(q%3DBig%20Ben)&z=16",
                "Get directions: http://maps.google.com/maps?saddr=51.5,-0.12"),
                tapActions(detail("geo:51.5,-0.12?q=Big Ben")).subList(0, 2));
        // A 13-digit number gives three rows, and its value goes unencoded into both the market
        // search and the web search URI.
        assertEquals(Arrays.asList("Amazon: market://search?q=pub:\"4006381333931\"",
                "Web search: http://www.google.com/#q=4006381333931",
                "Share: android.intent.action.SEND 4006381333931"), tapActions(detail("4006381333931")));
        // Plain text gets only web search and share, and the space stays unencoded in the search
        // URI.
        assertEquals(Arrays.asList("Web search: http://www.google.com/#q=hello there",
                "Share: android.intent.action.SEND hello there"), tapActions(detail("hello there")));
    }

    @Test
    public void detailCopiesToTheClipboardOnlyWithThatSetting() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The setting is written before each activity is built; with it off, neither the clipboard
        // nor a toast is touched.
        new SessionManager(RuntimeEnvironment.getApplication()).UpdateKey("isCopyclipboard", false);
        detail("not copied");
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getLatestToast());

        new SessionManager(RuntimeEnvironment.getApplication()).UpdateKey("isCopyclipboard", true);
        detail("copied <b>raw</b>");
        // The raw content is copied with its tags, not the stripped display text.
        assertEquals("copied <b>raw</b>", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    static QRMainActivity history() {
        return Robolectric.buildActivity(QRMainActivity.class,
                new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.HISTORY_EXTRA)).setup().get();
    }

    /**
     * Asks the adapter for each row view with no convertView, so every row is built fresh; a null
     * adapter gives an empty list.
     */
    static List<String> rows(QRMainActivity activity) {
        ListView list = activity.findViewById(R.id.fragment_history_lv_history);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.raw_history_tv_title) + ": " + text(row, R.id.raw_history_tv_description));
        }
        return rows;
    }

    @Test
    public void historyListsOpensDeletesAndClears() {
        QRMainActivity empty = history();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.fragment_history_tv_no_record_found).getVisibility());
        assertEquals("No record found", text(empty.getWindow().getDecorView(), R.id.fragment_history_tv_no_record_found));

        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.insertQRSacnResult("first text", "QR_CODE", "1", "");
        db.insertQRSacnResult("http://second", "QR_CODE", "2", "");
        db.insertQRSacnResult("4006381333931", "EAN_13", "3", "");
        db.insertQRSacnResult("first text", "QR_CODE", "4", ""); // content is unique
        QRMainActivity activity = history();
        // Three rows are expected, in this order, with the EAN_13 content labelled Product.
        assertEquals(Arrays.asList("Product: 4006381333931", "Weblink: http://second", "Text: first text"), rows(activity));

        ListView list = activity.findViewById(R.id.fragment_history_lv_history);
        // Long-pressing position 1, the weblink, opens a dialog whose clear item deletes that row
        // from both the list and the database and dismisses the dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_clear_tv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Product: 4006381333931", "Text: first text"), rows(activity));
        assertEquals(2, db.getData().size());

        // After the delete, position 1 is 'first text'; the click swaps in DetailFragment, and the
        // idle lets that fragment transaction run.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFragment) instanceof DetailFragment);
        assertEquals("first text", text(activity.getWindow().getDecorView(), R.id.activity_detail_tv_scan_result));

        QRMainActivity again = history();
        // In history mode the toolbar icon held in ivFlash clears every record, after which the
        // list hides and the empty message shows.
        again.ivFlash.performClick();
        assertTrue(db.getData().isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.fragment_history_lv_history).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.fragment_history_tv_no_record_found).getVisibility());
    }

    @Test
    public void contactFieldsAreReadWhole() {
        String card = "BIZCARD:N:Sean;X:Owen;T:Software Engineer;C:Acme;A:9th Avenue;B:+12125551212;E:sean@example.com;;";
        BarcodeType type = new BarcodeType();
        // Each BIZCARD field is bolded; the N and X parts are joined by a space, and each line
        // ends in ' <BR>'.
        assertEquals("<b>Sean</b> <b>Owen</b> <BR><b>Software Engineer</b> <BR><b>Acme</b> <BR>"
                + "<b>9th Avenue</b> <BR><b>+12125551212</b> <BR><b>sean@example.com</b> <BR>", type.getDisplayValue(card));
        // T and C are the fields read as organizations.
        assertEquals(Arrays.asList("Software Engineer", "Acme"), type.getOrganizations(card));
        assertEquals("Contact", type.getType(card).getType());
        // For a vCard, only the first part of N, the family name, is shown.
        assertEquals("<b>Doe</b> ", type.getDisplayValue("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John;;;\nEND:VCARD"));
    }

    static String fields(QR_Result result) {
        // Flattens a result as 'type value', followed by ' / title|id|value|latitude|longitude'
        // for each extra, so any field difference shows in one string.
        StringBuilder fields = new StringBuilder(result.getType() + " " + result.getValue());
        for (QR_EXTRAS extra : result.getExtras()) {
            fields.append(" / ").append(extra.getExtra_type()).append('|').append(extra.getExtra_type_id()).append('|')
                    .append(extra.getValue()).append('|').append(extra.getLatitude()).append('|').append(extra.getLongitude());
        }
        return fields.toString();
    }

    @Test
    public void geoAndWifiFieldsAreReadWholeByBothCopiesOfTheClassifier() {
        // For a geo code the map row has an empty value, the directions row keeps
        // 'geo:12.5,77.1?q=' as its value, and Share has no coordinates.
        assertEquals("Geo 12.5,77.1 / Show map|7||12.5|77.1 / Get directions|8|geo:12.5,77.1?q=|12.5|77.1"
                + " / Share|1|12.5,77.1||", fields(new BarcodeType().getType("geo:12.5,77.1")));
        // For Wifi the connect row carries the network name, and the display value uses <br>
        // breaks.
        assertEquals("Wifi Network Name<br>HomeNet<br>Type<br>WPA / Connect|4|HomeNet||"
                + " / Share|1|Network Name<br>HomeNet<br>Type<br>WPA||", fields(new BarcodeType().getType("WIFI:T:WPA;S:HomeNet;;")));
        com.ralsarex.qrcodereader.utils.BarcodeType copy = new com.ralsarex.qrcodereader.utils.BarcodeType();
        for (String code : Arrays.asList("geo:12.5,77.1", "geo:51.5,-0.12?q=Big Ben", "geography",
                "WIFI:S:HomeNet;T:WPA;P:pw;;", "WIFI:T:WPA;S:HomeNet;;")) {
            // The code itself is the failure message, naming the input on which the two classes
            // differ.
            assertEquals(code, fields(new BarcodeType().getType(code)), fields(copy.getType(code)));
        }
        String card = "BIZCARD:N:Sean;X:Owen;T:Software Engineer;C:Acme;A:9th Avenue;B:+12125551212;E:sean@example.com;;";
        assertEquals(new BarcodeType().getDisplayValue(card), copy.getDisplayValue(card));
        assertEquals("<b>Doe</b> ", copy.getDisplayValue("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John;;;\nEND:VCARD"));
        assertEquals(Arrays.asList("Software Engineer", "Acme"), copy.getOrganizations(card));
    }
}
