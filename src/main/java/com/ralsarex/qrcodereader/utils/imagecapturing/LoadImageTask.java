/*
 * Decodes one image file on a worker thread, optionally turns it upright from its EXIF
 * orientation, compresses it to JPEG and passes both bitmap and bytes to a CaptureImageListener.
 * OnPreExecute runs at once on the caller's thread, while the worker thread is started from a
 * main-looper post. load posts its success or error back through that same handler, and it reads
 * the rotation and quality fields only when it runs.
 */
package com.ralsarex.qrcodereader.utils.imagecapturing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;

/**
 * Loads one image file off the main thread and reports to its listener on the main thread.
 */
public class LoadImageTask
{
	String mPath;
	CaptureImageListener mListener;
	boolean isRotate = false;
	int mCompressionRatio = 100;
	/**
	 * Main-looper handler, so the start step and both result callbacks run on the main thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());

	public LoadImageTask(String path, CaptureImageListener listener)
	{
		mPath = path;
		mListener = listener;
	}

	/**
	 * The work starts on the next turn of the main thread, so the settings that CaptureImage
	 * passes on right after this call still apply.
	 */
	public void execute()
	{
		mListener.OnPreExecute();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						load();
					}
				}).start();
			}
		});
	}

	void load()
	{
		try
		{
			Bitmap bitmap = BitmapFactory.decodeFile(mPath);
			// A missing or unreadable file decodes to null, and its path becomes the exception
			// message.
			if (bitmap == null)
				throw new FileNotFoundException(mPath);
			if (isRotate)
			{
				// A 40x20 image tagged ROTATE_90 comes out 20x40; any orientation other than the
				// three rotations leaves it as decoded.
				int degrees = getRotationDegrees(new ExifInterface(mPath).getAttributeInt(
						ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
				if (degrees != 0)
				{
					Matrix matrix = new Matrix();
					matrix.postRotate(degrees);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, mCompressionRatio, stream);
			final Bitmap result = bitmap;
			final byte[] bytes = stream.toByteArray();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mListener.OnSuccess(result, bytes);
				}
			});
		}
		catch (final Exception e)
		{
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Errors hand over LoadImageUtils' default bitmap instead of null.
					mListener.OnError(LoadImageUtils.getDefaultBitmap(), e);
				}
			});
		}
	}

	static int getRotationDegrees(int orientation)
	{
		switch (orientation)
		{
			case ExifInterface.ORIENTATION_ROTATE_90: return 90;
			case ExifInterface.ORIENTATION_ROTATE_180: return 180;
			case ExifInterface.ORIENTATION_ROTATE_270: return 270;
			default: return 0;
		}
	}

	public void setRotation(boolean isRotate)
	{
		this.isRotate = isRotate;
	}

	public void setCompressionRatio(int ratio)
	{
		mCompressionRatio = ratio;
	}
}
