/*
 * Runs CaptureImage's file loading under Robolectric and records the listener callbacks in order.
 * load requests the load, then sets rotation and a quality of 80. It then alternately idles the
 * main looper and sleeps, so that both the posted start step and the worker thread's posted result
 * can run. photo writes a landscape JPEG tagged for a 90-degree turn, so rotation shows up as
 * swapped dimensions.
 */
package com.ralsarex.qrcodereader;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;

import com.ralsarex.qrcodereader.utils.imagecapturing.CaptureImage;
import com.ralsarex.qrcodereader.utils.imagecapturing.CaptureImageListener;
import com.ralsarex.qrcodereader.utils.imagecapturing.LoadImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real JPEG encoding and decoding, which the size checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureImageTest {

    /** Records the callbacks in order. */
    static class Recorder implements CaptureImageListener {
        final List<String> calls = new ArrayList<>();
        Bitmap bitmap;
        byte[] bytes;
        Exception error;

        public void OnPreExecute() { calls.add("pre"); }
        public void OnSuccess(Bitmap bitmap, byte[] bytes) { calls.add("success"); this.bitmap = bitmap; this.bytes = bytes; }
        public void OnError(Bitmap bitmap, Exception e) { calls.add("error"); this.bitmap = bitmap; error = e; }
    }

    static Recorder load(String path, boolean rotate) throws InterruptedException {
        Recorder recorder = new Recorder();
        CaptureImage capture = new CaptureImage();
        capture.LoadImageFromPath(path, recorder);
        capture.setRotation(rotate);
        capture.setCompressionRatio(80);
        // Stops once 'pre' and one result are recorded, or after 500 rounds of about 10 ms each;
        // idling runs the posted callbacks, and the sleep gives the worker thread time.
        for (int i = 0; i < 500 && recorder.calls.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return recorder;
    }

    /** A 40x20 JPEG whose EXIF says it is to be turned 90 degrees. */
    static String photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // EXIF orientation is stored as a string attribute, and saveAttributes rewrites the file
        // in place.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        return file.getAbsolutePath();
    }

    @Test
    public void loadsAnImageWithAndWithoutRotation() throws Exception {
        String path = photo();
        Recorder upright = load(path, true);
        assertEquals(List.of("pre", "success"), upright.calls);
        // With rotation on, the 40x20 image comes back 20x40.
        assertEquals(20, upright.bitmap.getWidth());
        assertEquals(40, upright.bitmap.getHeight());
        assertTrue(upright.bytes.length > 0);

        // The same file loaded unrotated keeps its stored 40x20.
        Recorder asStored = load(path, false);
        assertEquals(40, asStored.bitmap.getWidth());
        assertEquals(20, asStored.bitmap.getHeight());
    }

    @Test
    public void aMissingFileReportsAnErrorWithTheDefaultBitmap() throws Exception {
        Bitmap fallback = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The fallback is set first, so the error callback can be checked to receive this very
        // object, and the missing path must appear in the exception message.
        LoadImageUtils.SetDefaultBitmap(fallback);
        Recorder missing = load("/no/such/file.jpg", true);
        assertEquals(List.of("pre", "error"), missing.calls);
        assertSame(fallback, missing.bitmap);
        assertTrue(missing.error.getMessage().contains("/no/such/file.jpg"));
    }
}
