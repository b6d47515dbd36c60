package com.ralsarex.qrcodereader.utils;

import android.content.Context;

/**
 * Dialog helper kept by the activities and fragments; it holds the context it was made with.
 */
public class CustomDailogs
{
    Context mContext;

    public CustomDailogs(Context context)
    {
        mContext = context;
    }
}
