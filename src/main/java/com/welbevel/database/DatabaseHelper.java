/*
 * Keeps records of downloaded magazine files in one SQLite table. Each row holds the magazine file
 * name, thumbnail file name, thumbnail URL and size, all as text. saveMagazineDetails is the write
 * entry point: it looks the file name up and then calls either the insert helper or the update
 * helper. getDownloadedFile returns all rows and getMagazineDetails returns one row or null. The
 * two delete methods remove one file's rows or every row. Raising the schema version drops and
 * recreates the table, discarding all stored rows.
 */
package com.welbevel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welbevel.model.DownloadedFile;

import java.util.ArrayList;

/*
 * DatabaseHelper class extends SQLiteOpenHelper.
 * To handle all the DB operations.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASENAME = "download";
	private static final String DOWNLOADED_PDF_TABLE = "downloaded_pdf";
	private static final String MAGAZINE_FILENAME = "magazine_filename";
	private static final String MAGAZINE_THUMB_FILENAME = "magazine_thumb_filename";
	private static final String THUMB_URL = "thumb_url";
	private static final String MAGAZINE_SIZE = "magazine_size";
	/**
	 * One list is shared across calls. getDownloadedFile clears and refills it, so a list returned
	 * earlier changes on the next call.
	 */
	private ArrayList<DownloadedFile> downloadedFileLst = new ArrayList<DownloadedFile>();
	Context context;

	public DatabaseHelper(Context context) {
		// Schema version 3. Raising this number makes SQLiteOpenHelper call onUpgrade. A null
		// cursor factory gives default cursors.
		super(context, DATABASENAME, null, 3);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The table has no primary key or unique constraint. One row per file name is kept only
		// because saveMagazineDetails checks before inserting.
		db.execSQL("CREATE TABLE " + DOWNLOADED_PDF_TABLE + "(" + MAGAZINE_FILENAME + " TEXT ," + MAGAZINE_THUMB_FILENAME
				+ " TEXT ," + THUMB_URL + " TEXT," + MAGAZINE_SIZE + " TEXT)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The upgrade path keeps no data: the table is dropped and rebuilt empty by onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + DOWNLOADED_PDF_TABLE);
		onCreate(db);
	}

	public void saveMagazineDetails(DownloadedFile downloadedFile) {
		// check the downloaded pdf file already exist or not
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "select * from " + DOWNLOADED_PDF_TABLE + " where " + MAGAZINE_FILENAME + "=?";
			// The file name is bound to the ? placeholder rather than concatenated into the SQL.
			Cursor cursor = db.rawQuery(selectQuery, new String[] { downloadedFile.getMagazineFileName() });
			// Zero matches leads to an insert. One or more matches leads to an update, which
			// rewrites every row with that file name.
			if (cursor.getCount() <= 0) {
				// save the new downloaded file
				addDownloadedFile(downloadedFile);
			} else {
				// update the downloaded file
				updateDownloadedFile(downloadedFile);
			}
			cursor.close();

		} catch (Exception ex) {
			// Any database error is printed and swallowed, so the caller gets no signal that the
			// save failed.
			ex.printStackTrace();
		}
	}

	// add new downloaded file to database
	private void addDownloadedFile(DownloadedFile downloadedFile) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put(MAGAZINE_FILENAME, downloadedFile.getMagazineFileName());
			contentValues.put(MAGAZINE_THUMB_FILENAME, downloadedFile.getThumbFileName());
			contentValues.put(THUMB_URL, downloadedFile.getThumbUrl());
			contentValues.put(MAGAZINE_SIZE, downloadedFile.getMagazineSize());

			// insert signals failure by returning -1 rather than throwing, so the catch covers
			// only other exceptions.
			db.insert(DOWNLOADED_PDF_TABLE, null, contentValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		db.close();
	}

	// update row for the downloaded file
	private void updateDownloadedFile(DownloadedFile downloadFile) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();

		contentValues.put(MAGAZINE_FILENAME, downloadFile.getMagazineFileName());
		contentValues.put(MAGAZINE_THUMB_FILENAME, downloadFile.getThumbFileName());
		contentValues.put(THUMB_URL, downloadFile.getThumbUrl());
		contentValues.put(MAGAZINE_SIZE, downloadFile.getMagazineSize());

		// The row is matched by file name. That same name is written back unchanged, so the row
		// keeps its identity.
		db.update(DOWNLOADED_PDF_TABLE, contentValues, "magazine_filename=?", new String[] { downloadFile.getMagazineFileName() });
		db.close();
	}

	public void deleteDownloadedFile() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Removes every row while keeping the table and its schema.
			db.execSQL("delete from " + DOWNLOADED_PDF_TABLE);
			db.close();
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	public void removeDownloadedFile(String magName, String sku, String price) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			// Deletes every row whose file name equals magName. The other two arguments do not
			// affect which rows go.
			db.delete(DOWNLOADED_PDF_TABLE, MAGAZINE_FILENAME + "=?", new String[] { magName });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ArrayList<DownloadedFile> getDownloadedFile() {

		// Clearing first stops rows from an earlier call from being returned twice.
		downloadedFileLst.clear();

		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "select * from " + DOWNLOADED_PDF_TABLE;
		Cursor cursor = db.rawQuery(selectQuery, null);
		// An empty table skips the loop, and an empty list is returned.
		if (cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				do {
					DownloadedFile downloadFile = new DownloadedFile();
					// Columns are found by name, so the column order of select * does not matter.
					downloadFile.setMagazineFileName(cursor.getString(cursor.getColumnIndex(MAGAZINE_FILENAME)));
					downloadFile.setThumbUrl(cursor.getString(cursor.getColumnIndex(THUMB_URL)));
					downloadFile.setThumbFileName(cursor.getString(cursor.getColumnIndex(MAGAZINE_THUMB_FILENAME)));
					downloadFile.setMagazineSize(cursor.getString(cursor.getColumnIndex(MAGAZINE_SIZE)));
					downloadedFileLst.add(downloadFile);
				} while (cursor.moveToNext());
			}

		}
		cursor.close();
		db.close();
		return downloadedFileLst;
	}

	public DownloadedFile getMagazineDetails(String magazineFilename) {

		// Stays null when no row matches or an exception occurs, so callers must check for null.
		DownloadedFile downloadFile = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			String row = "select * from " + DOWNLOADED_PDF_TABLE + " where " + MAGAZINE_FILENAME + "=?";
			cursor = db.rawQuery(row, new String[] { magazineFilename });
			if (cursor.getCount() != 0) {
				// If duplicate rows share the name, only the first one is read.
				if (cursor.moveToFirst()) {
					downloadFile = new DownloadedFile();
					downloadFile.setMagazineFileName(cursor.getString(cursor.getColumnIndex(MAGAZINE_FILENAME)));
					downloadFile.setThumbUrl(cursor.getString(cursor.getColumnIndex(THUMB_URL)));
					downloadFile.setThumbFileName(cursor.getString(cursor.getColumnIndex(MAGAZINE_THUMB_FILENAME)));
					downloadFile.setMagazineSize(cursor.getString(cursor.getColumnIndex(MAGAZINE_SIZE)));
				} else {
					Log.d("j02", "getMagazineDetails - cursor.moveToFirst()  : Failed");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block closes the cursor and the database on both the success and
			// exception paths.
			if (cursor != null) {
				cursor.close();
			}

			if (db != null) {
				db.close();
			}
		}

		return downloadFile;
	}
}
