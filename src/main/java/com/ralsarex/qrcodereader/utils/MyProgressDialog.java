/*
 * A non-cancellable AlertDialog that, once shown, swaps in a custom progress layout with a
 * transparent window background. When the dialog was given a title, the layout's text view shows
 * it.
 */
package com.ralsarex.qrcodereader.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.scanmecode.qrcodereader.R;

public class MyProgressDialog extends AlertDialog
{
    private String title;	
    private TextView tvTitle ;

    public MyProgressDialog(Context context)
    {
        super(context);
    }

    public MyProgressDialog(Context context, String title)
    {
        super(context);
        this.title = title;
    }


    @Override
    public void show()
    {
        // The content view is set after super.show(). Any exception is printed, leaving the dialog
        // as super.show() displayed it.
        try
        {
            super.show();
            super.setCancelable(false);
            super.setCanceledOnTouchOutside(false);

            // With a null or empty title the layout is used as is, and the text view keeps its
            // layout-defined visibility.
            if(!TextUtils.isEmpty(title))
            {
                setContentView(R.layout.custom_progressdialog);
                tvTitle =  (TextView)findViewById(R.id.appinfo_progressbar_text);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);	
            }
            else
            {
                setContentView(R.layout.custom_progressdialog);
            }

            // The transparent window background means only the layout's own content is drawn.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }
}
