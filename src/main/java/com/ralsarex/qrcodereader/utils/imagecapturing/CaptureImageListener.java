/*
 * Callbacks for an image load: before starting, on success, or on error.
 */
package com.ralsarex.qrcodereader.utils.imagecapturing;

import android.graphics.Bitmap;

public interface CaptureImageListener
{
	public void OnPreExecute();
	public void OnSuccess(Bitmap bitmap,byte bytes[]);
	public void OnError(Bitmap bitmap,Exception e);
}
