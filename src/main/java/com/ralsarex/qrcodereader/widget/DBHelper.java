/*
 * Stores scan history in one SQLite table whose content column is UNIQUE, so each scanned string
 * can be saved only once. insertQRSacnResult adds a row and reports success, DeleteRecord,
 * DeleteIFExist and ClearData remove rows, and getData returns every row as a QRModel list in
 * reverse cursor order. SQLiteOpenHelper opens the database lazily on the first get*Database call
 * and runs onCreate or onUpgrade at that point.
 */
package com.ralsarex.qrcodereader.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralsarex.qrcodereader.model.QRModel;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper  {

	private static final String DATABASE_NAME = "QRScan_Result"; //database Name
	private static final int DATABASE_VERSION = 1; 	//version of database
	
	private static final String TABLE_NAME = "QRInfo"; // table Name
	private static final String KEY_ID = "id";
	private static final String KEY_CONTENT = "content";
	private static final String KEY_DATE = "date";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_FORMAT = "format";

	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_CONTENT + " TEXT UNIQUE,"
				+ KEY_DATE + " TEXT,"+ KEY_IMAGE + " TEXT,"+ KEY_FORMAT + " TEXT"+")";
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the table and recreates it empty, so stored history is lost
		// on upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);	
	}

	
	// Inserting a row
	public boolean insertQRSacnResult(String content,String format ,String timestamp,String image) 
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		contentValues.put(KEY_CONTENT, content);
		contentValues.put(KEY_DATE,timestamp);
		contentValues.put(KEY_FORMAT, format);
		contentValues.put(KEY_IMAGE, image);
		boolean inserted = false;
		try {
			// insert returns -1 rather than throwing on a failed insert, such as a content value
			// already stored, so a repeat scan yields false.
			if (db.insert(TABLE_NAME, null, contentValues) > -1) {
				Log.e("database", "Inserterd");
				inserted = true;
			} else {
				Log.e("database", "failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		// Returns whether the row was saved.
		return inserted;
	}
	
	
	
	//clear data from database
	public void ClearData() {
 		SQLiteDatabase db = this.getWritableDatabase();
 		 db.delete(TABLE_NAME, null, null);
     }
	
	//delete the row with the given content
	public void DeleteRecord(String value) {
 		SQLiteDatabase db = this.getWritableDatabase();
 		 db.delete(TABLE_NAME, KEY_CONTENT + "=?", new String[]{value});
     }
	/**
	 * Works on the caller's open database instead of opening its own, and deletes only after a
	 * query confirms a matching row.
	 */
	public void DeleteIFExist(String value, SQLiteDatabase db) {
        // a null content never matches a row
        if (value == null) {
            return;
        }
        Cursor res = db.rawQuery("select * from "+TABLE_NAME+" where "+KEY_CONTENT+"=?", new String[]{value});
        if (res != null && res.getCount() > 0) {
            db.delete(TABLE_NAME,
                    KEY_CONTENT + "=?", new String[]{value});
        }
        if (res != null) {
            res.close();
        }
    }

	//get all row from database, newest first
	public ArrayList<QRModel> getData() 
	{
		ArrayList<QRModel> temp=new ArrayList<QRModel>(); 
		Cursor res = null;
		try
		{
 		SQLiteDatabase db = this.getReadableDatabase();
		res = db.rawQuery("select * from " + TABLE_NAME, null);
		if (res.getCount() > 0) 
		{
			// Walks from the last row back past the first, so three cursor rows A, B, C become the
			// list C, B, A.
			res.moveToLast();
            while (!res.isBeforeFirst())
			{
				QRModel objQRModel = new QRModel();
				objQRModel.setQr_content(res.getString(res.getColumnIndex(KEY_CONTENT)));
				objQRModel.setQr_format(res.getString(res.getColumnIndex(KEY_FORMAT)));
				objQRModel.setQr_date(res.getString(res.getColumnIndex(KEY_DATE)));
				objQRModel.setQr_image(res.getString(res.getColumnIndex(KEY_IMAGE)));
				temp.add(objQRModel);
				res.moveToPrevious();
			} 
        }
 		}catch(Exception ex)
 		{
 			ex.printStackTrace();
 		}
 		finally
 		{
 			if (res != null) {
 				res.close();
 			}
 		}
        return temp;
    }
}
