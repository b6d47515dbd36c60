/*
 * Runs ScanActivity under Robolectric with the camera shadow. Each scan draws a ZXing-encoded code
 * into an NV21 frame of the preview size, feeds it through the camera's preview callback, idles
 * the main looper and reads the next started activity. The tests cover the camera permission flow
 * answered through activity results, saving a scan to DBHelper and opening the detail screen, the
 * beep, vibrate and invert settings, the torch icon and the drawer rows.
 */
package com.ralsarex.qrcodereader;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.ralsarex.qrcodereader.model.QRModel;
import com.ralsarex.qrcodereader.ui.QRMainActivity;
import com.ralsarex.qrcodereader.ui.ScanActivity;
import com.ralsarex.qrcodereader.utils.SessionManager;
import com.ralsarex.qrcodereader.widget.DBHelper;
import com.scanmecode.qrcodereader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher scanner as the manifest starts it, with frames fed through the camera's preview
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so the scanner sees a device with a camera flash.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    ScanActivity start() {
        // Permission is granted before the activity is built, so the scanner starts without the
        // request flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    static Camera camera(ScanActivity activity) {
        CompoundBarcodeView view = activity.findViewById(R.id.zxing_barcode_scanner);
        // Reads the barcode view's private camera field by reflection; it stays null until the
        // camera is opened.
        return ReflectionHelpers.getField(view.getBarcodeView(), "camera");
    }

    /** An NV21 frame of the camera's preview size with the code drawn in its middle. */
    static byte[] frame(Camera camera, String text, BarcodeFormat format, boolean inverted) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new MultiFormatWriter().encode(text, format, 300, format == BarcodeFormat.QR_CODE ? 300 : 120);
        // NV21 holds a full-size luminance plane followed by a half-size chroma plane, so a
        // 640x480 preview needs 640*480*3/2 = 460800 bytes; 128 in the chroma bytes means no
        // colour.
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        // Centres the code: a 300-wide QR code in a 640-wide frame starts at x = 170.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean dark = x >= left && y >= top && x < left + code.getWidth() && y < top + code.getHeight()
                        && code.get(x - left, y - top);
                // Only the luminance plane is drawn: dark modules become 0 and the rest 255, and
                // inverting swaps them to give light-on-dark.
                data[y * size.width + x] = (byte) (dark != inverted ? 0 : 255);
            }
        }
        return data;
    }

    static Intent scan(ScanActivity activity, String text, BarcodeFormat format, boolean inverted) throws Exception {
        Camera camera = camera(activity);
        shadowOf(camera).invokePreviewCallback(frame(camera, text, format, inverted));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the frame started nothing, such as when no code was read.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first TextView showing exactly the given text; null if there is
     * none.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the permission dialog as the system does, through the activity's result. */
    static void answerPermission(ScanActivity activity, int result) {
        // The platform sends a permission request as an activity for result, and the answer
        // mirrors its result extras with one name and one grant value.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        // Idling lets the main thread handle the delivered answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutPermissionItAsksAndOnDenialAsksAgainUntilRefusedForGood() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        // Lacking the permission, the scanner asks for CAMERA alone, with request code 1.
        assertEquals(1, first.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(first.requestedPermissions));
        assertNull("no camera before the permission", camera(activity));

        // While the system would still show a rationale, a denial brings a toast, a denied message
        // and a fresh request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CAMERA permission allows us"));
        ShadowActivity.PermissionsRequest second = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, second);
        assertNotNull(findText(activity.getWindow().getDecorView(), "Permission Denied, You cannot access camera."));

        // With no rationale the denial is final, and no further request is made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        assertSame("no request once the system shows no dialog", second, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void onGrantTheScannerIsSetUp() throws Exception {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity activity = controller.get();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming around the answer mirrors the activity losing focus to the system
        // dialog.
        controller.pause();
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        controller.resume();
        assertNotNull(findText(activity.getWindow().getDecorView(), "Permission Granted, Now you can access camera."));
        assertEquals(View.VISIBLE, activity.ivFlash.getVisibility());
        // A frame read after the grant starts an activity, so the scanner is live.
        assertNotNull(scan(activity, "granted", BarcodeFormat.QR_CODE, false));
    }

    @Test
    public void aQrCodeIsSavedAndOpensTheDetailScreen() throws Exception {
        ShadowToneGenerator.reset();
        ScanActivity activity = start();
        Intent detail = scan(activity, "http://example.com/a", BarcodeFormat.QR_CODE, false);

        assertEquals(QRMainActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(QRMainActivity.DETAIL_EXTRA, detail.getIntExtra(QRMainActivity.SELECTION, -1));
        assertEquals("QR_CODE", detail.getStringExtra(QRMainActivity.DETAIL_FORMAT));
        ArrayList<QRModel> rows = new DBHelper(app).getData();
        assertEquals(1, rows.size());
        assertEquals("http://example.com/a", rows.get(0).getQr_content());
        assertEquals("QR_CODE", rows.get(0).getQr_format());
        // The date extra handed to the detail screen is the same string stored with the row.
        assertEquals(detail.getStringExtra(QRMainActivity.DETAIL_DATE), rows.get(0).getQr_date());
        // beep and vibrate are on while their keys are unset
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertTrue(shadowOf(activity.getSystemService(android.os.Vibrator.class)).isVibrating());

        // The scan's own intent builds the detail screen, which shows the content, its Weblink
        // type, a date and the saved snapshot.
        QRMainActivity main = Robolectric.buildActivity(QRMainActivity.class, detail).setup().get();
        assertEquals("http://example.com/a",
                ((TextView) main.findViewById(R.id.activity_detail_tv_scan_result)).getText().toString());
        assertEquals("Weblink", ((TextView) main.findViewById(R.id.activity_detail_tvType)).getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.activity_detail_tv_date)).getText().toString().isEmpty());
        // The stored image path points to a file that exists.
        assertTrue(new java.io.File(rows.get(0).getQr_image()).exists());
        BitmapDrawable snapshot = (BitmapDrawable) ((ImageView) main.findViewById(R.id.activity_detail_iv_main)).getDrawable();
        assertTrue(snapshot.getBitmap().getWidth() > 0);
    }

    @Test
    public void aBarcodeIsSavedWithItsFormat() throws Exception {
        Intent detail = scan(start(), "4006381333931", BarcodeFormat.EAN_13, false);
        // The barcode format name travels in the detail intent, and the content is saved as
        // scanned.
        assertEquals("EAN_13", detail.getStringExtra(QRMainActivity.DETAIL_FORMAT));
        assertEquals("4006381333931", new DBHelper(app).getData().get(0).getQr_content());
    }

    @Test
    public void beepVibrateAndInvertFollowTheSettings() throws Exception {
        ShadowToneGenerator.reset();
        SessionManager session = new SessionManager(app);
        // The settings are written before start() builds the activity.
        session.UpdateKey("isbeep", false);
        session.UpdateKey("isvibrate", false);
        ScanActivity activity = start();
        assertNull("light-on-dark is not read with invert off", scan(activity, "light", BarcodeFormat.QR_CODE, true));
        // A normal dark-on-light code is still read, yet no tone plays and the device does not
        // vibrate.
        assertNotNull(scan(activity, "dark", BarcodeFormat.QR_CODE, false));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertFalse(shadowOf(activity.getSystemService(android.os.Vibrator.class)).isVibrating());

        session.UpdateKey("isinvert", true);
        // A new activity is built after the invert setting changes, and it reads the inverted
        // code.
        assertNotNull(scan(start(), "light", BarcodeFormat.QR_CODE, true));
    }

    @Test
    public void theTorchIconTurnsTheTorchOnAndOff() {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanActivity activity = controller.setup().get();
        // Each tap toggles the camera flash mode between torch and off.
        activity.ivFlash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());
        activity.ivFlash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(activity).getParameters().getFlashMode());
        activity.ivFlash.performClick();
        // After a third tap, pausing leaves the saved flashstate key reading false.
        controller.pause();
        assertFalse(ScanActivity.session.GetKEY("flashstate", true));
    }

    static void tapDrawerRow(ScanActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theDrawerOpensHistoryDecodesTheSampleAndShares() {
        ScanActivity activity = start();
        // Row 2 opens QRMainActivity in history mode.
        tapDrawerRow(activity, 2);
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRMainActivity.HISTORY_EXTRA, history.getIntExtra(QRMainActivity.SELECTION, -1));

        tapDrawerRow(activity, 3);
        // Row 3 logs, under the Result tag, 'content' followed by the decoded sample text.
        assertEquals("contentQR Code Reader sample", ShadowLog.getLogsForTag("Result").get(0).msg);

        tapDrawerRow(activity, 4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row 4 shares a fixed message ending in the store address for this package name.
        assertEquals("Scan QR codes and barcodes with QR Code Reader. https://play.google.com/store/apps/details?id="
                + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
