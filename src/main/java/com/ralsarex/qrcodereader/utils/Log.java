/*
 * Passes messages at five levels to android.util.Log only while one shared static flag is true.
 */
package com.ralsarex.qrcodereader.utils;

public class Log
{
    /**
     * The flag is package-private and not final, so code in this package can turn all logging off.
     */
    static boolean debuggable = true;

    public static void e(String Tag, String Msg)
    {
        if(debuggable)
            android.util.Log.e(Tag, Msg);
    }

    public static void i(String Tag, String Msg)
    {
        if(debuggable)
            android.util.Log.i(Tag, Msg);
    }

    public static void d(String Tag, String Msg)
    {
        if(debuggable)
            android.util.Log.d(Tag, Msg);
    }

    public static void v(String Tag, String Msg)
    {
        if(debuggable)
            android.util.Log.v(Tag, Msg);
    }

    public static void w(String Tag, String Msg)
    {
        if(debuggable)
            android.util.Log.w(Tag, Msg);
    }

}
