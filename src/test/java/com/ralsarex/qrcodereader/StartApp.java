/*
 * Launches the app as the launcher would, then walks through the scanner, detail and history
 * screens, printing their texts and saving each screen as a PNG. The permission and the flash
 * feature are set on the shadows before the launcher activity is built, so its first resume
 * already sees them. ScannerTest.scan scans on that activity and returns the Intent that opens
 * QRMainActivity on detail. History is then opened in a separate QRMainActivity.
 */
package com.ralsarex.qrcodereader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.ralsarex.qrcodereader.ui.ScanActivity;
import com.scanmecode.qrcodereader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -B test -Dtest=StartApp -Dscan="text"` launches the manifest's launcher activity
 * as Android does, with the camera permission granted, shows its camera a QR code of the text, and
 * prints what the app shows, with pictures of the scanner, detail and history screens in target/.
 * The device has a camera flash. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is looked up by class name from the manifest's launch Intent; the cast to
        // ScanActivity below throws ClassCastException if it is another activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity scanner = Robolectric.buildActivity(launcher, launch).setup().get();
        picture(scanner, "scanner");

        // The scanned text is the scan system property, or Hello when it is not set.
        Intent detail = ScannerTest.scan((ScanActivity) scanner, System.getProperty("scan", "Hello"), BarcodeFormat.QR_CODE, false);
        QRMainActivity main = Robolectric.buildActivity(QRMainActivity.class, detail).setup().get();
        System.out.println("== Detail: " + text(main, R.id.activity_detail_tvType) + " | " + text(main, R.id.activity_detail_tv_scan_result)
                + " | " + text(main, R.id.activity_detail_tv_date));
        ViewGroup actions = main.findViewById(R.id.activity_detail_ll);
        for (int i = 0; i < actions.getChildCount(); i++) {
            System.out.println("   action: " + ((TextView) actions.getChildAt(i).findViewById(R.id.raw_detail_title)).getText());
        }
        picture(main, "detail");

        QRMainActivity history = Robolectric.buildActivity(QRMainActivity.class,
                new Intent().putExtra(QRMainActivity.SELECTION, QRMainActivity.HISTORY_EXTRA)).setup().get();
        // A null adapter is taken as no history, and the no-record text is printed instead of
        // rows.
        ListAdapter rows = ((ListView) history.findViewById(R.id.fragment_history_lv_history)).getAdapter();
        System.out.println("== History: " + (rows == null ? text(history, R.id.fragment_history_tv_no_record_found) : rows.getCount() + " row(s)"));
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Each row is inflated fresh, with no view to reuse and no parent, only to read its
            // two texts.
            View row = rows.getView(i, null, null);
            System.out.println("   " + ((TextView) row.findViewById(R.id.raw_history_tv_title)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.raw_history_tv_description)).getText());
        }
        picture(history, "history");
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB_8888 bitmap; NATIVE graphics mode is
     * what makes the drawing produce real pixels. A size of zero makes createBitmap throw, and a
     * missing target folder makes FileOutputStream throw; the quality of 100 is ignored for PNG.
     */
    static void picture(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + "-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: target/" + name + "-screen.png");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
