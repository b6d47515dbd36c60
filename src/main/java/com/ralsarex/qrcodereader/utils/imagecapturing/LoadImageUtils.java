/*
 * Process-wide defaults for image loading, a fallback bitmap and an error message, held in static
 * fields. The bitmap is null and the message empty until init or a setter runs; the Context
 * overload ignores the Context.
 */
package com.ralsarex.qrcodereader.utils.imagecapturing;

import android.content.Context;
import android.graphics.Bitmap;

public class LoadImageUtils
{
	public static Bitmap def_bitmap;
	public static String errorMessage="";
	Context mContext;
	public static void init(Context c,Bitmap defaultbitmap,String errormessage)
	{
		init(defaultbitmap,errormessage);
	}
	public  static void init(Bitmap defaultbitmap,String errormessage)
	{
		def_bitmap=defaultbitmap;
		errorMessage=errormessage;
	}
	public static void SetDefaultBitmap(Bitmap defaultbitmap)
	{
		def_bitmap=defaultbitmap;
	}
    public static void SetDefaultErrorMessage(String ErrorMessage)
    {
    	errorMessage=ErrorMessage;
    }
    public static String getDefaultErrorMessage()
    {
    	return errorMessage;
    }
    public static Bitmap getDefaultBitmap()
    {
      return def_bitmap;
    }
}
