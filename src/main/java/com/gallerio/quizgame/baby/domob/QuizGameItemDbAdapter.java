/*
 * Wraps access to the quiz item table. open builds a DatabaseHelper from the stored context and
 * gets a writable database. The query, insert, delete and count methods use that handle, and close
 * releases it through the helper. open must come first, since mDbHelper and mDb stay null until it
 * runs.
 */
package com.gallerio.quizgame.baby.domob;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class QuizGameItemDbAdapter extends DbAdapter {
	public static final String ID = "_id";
	public static final String NAMEINCHINSE = "name_cn";
	public static final String NAMEINENGLISH = "name_en";
	public static final String REMARK = "remark";
	
	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;
    
	public QuizGameItemDbAdapter (Context ctx){
        this.mCtx = ctx;
	}
    
    public QuizGameItemDbAdapter open() throws SQLException {
        mDbHelper = new DbAdapter.DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Returns a distinct-row cursor for the given _id, already moved to its first row;
     * moveToFirst's result is ignored, so callers check getCount and close the cursor themselves.
     */
    public Cursor getQuizGameItem(long rowId) throws SQLException {

        Cursor mCursor =
                mDb.query(true, ConstantResouce.QUIZGAMEITEM_TABLE_NAME, new String[] {ID,
                		NAMEINCHINSE, NAMEINENGLISH, REMARK}, ID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Returns the new row ID from insert, which is -1 when the insert fails.
     */
    public long createQuizGameItem(String NameInChinse, String NameInEnglish, String remark) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(NAMEINCHINSE, NameInChinse);
        initialValues.put(NAMEINENGLISH, NameInEnglish);
        initialValues.put(REMARK, remark);
        Log.i("try to insert fields",initialValues.toString());

        return mDb.insert(ConstantResouce.QUIZGAMEITEM_TABLE_NAME, null, initialValues);
    }

    public boolean deleteQuizGameItem(long rowId) {
        return mDb.delete(ConstantResouce.QUIZGAMEITEM_TABLE_NAME, ID + "=" + rowId, null) > 0;
    }
    
    /**
     * Counts rows by _id; the quiz uses this number to size its pool of item IDs.
     */
    public long getQuizGameItemCount() throws SQLException {
    	return DatabaseUtils.longForQuery(mDb, "SELECT COUNT(" + ID + ") AS RCount FROM " + ConstantResouce.QUIZGAMEITEM_TABLE_NAME, null);
	}
}
