package com.ralsarex.qrcodereader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Validations
{
    /**
     * The date and time of a millisecond timestamp, in the device's locale and time zone.
     */
    public static String getDateFromTimestamp(long timestamp)
    {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(timestamp));
    }
}
