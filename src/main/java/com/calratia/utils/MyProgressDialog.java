/*
 * Shows a progress dialog that cannot be cancelled, using the custom_progressdialog layout on a
 * transparent window with an optional title text.
 */
package com.calratia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.scanmecode.qrcodereader.R;

public class MyProgressDialog extends AlertDialog{
	private String title;
	private TextView tvTitle;
	
	public MyProgressDialog(Context context) {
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
		 try {
			super.show();
			// After this, back presses and touches outside the dialog no longer close it.
			super.setCancelable(false);
			super.setCanceledOnTouchOutside(false);
			
			// A null or empty title leaves the layout's text view as the layout defines it.
			if(!TextUtils.isEmpty(title)){
				setContentView(R.layout.custom_progressdialog);
				tvTitle = (TextView) findViewById(R.id.appinfo_progressbar_text);
				tvTitle.setVisibility(TextView.VISIBLE);
				tvTitle.setText(title);
			}
			else
				setContentView(R.layout.custom_progressdialog);
			
			getWindow().setBackgroundDrawableResource(R.color.transparent);
		} catch (Exception e) {
			// Any failure while showing is printed and swallowed, so callers see no exception.
			e.printStackTrace();
		}
	}

	@Override
	public void dismiss() 
	{
		super.dismiss();
	}

	
}
