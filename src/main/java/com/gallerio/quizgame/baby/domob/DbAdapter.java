/*
 * Creates the local SQLite database for the quiz items and resets it when the version changes. It
 * holds one table of Chinese name, English name and remark, seeded with 39 rows. SQLiteOpenHelper
 * calls onCreate the first time the database is opened, and onUpgrade when LOCAL_DB_VERSION is
 * higher than the stored version. onUpgrade drops the table and reruns onCreate, so after an
 * upgrade the table holds exactly the seeded rows again and any rows added since are lost.
 */
package com.gallerio.quizgame.baby.domob;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DbAdapter {
	
	/**
	 * Non-static inner class, so each helper is built from a DbAdapter instance.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper{

		public DatabaseHelper(Context context) {
			// Name and version come from ConstantResouce, and a null factory gives default
			// cursors. Nothing is opened here: the file is created or opened on the first
			// getReadableDatabase or getWritableDatabase call.
			super(context, ConstantResouce.LOCAL_DB_NAME, null, ConstantResouce.LOCAL_DB_VERSION);
		}

		/**
		 * SQLiteOpenHelper runs this inside a transaction. If any statement throws, the table and
		 * all rows are rolled back, the version stays unset, and the next open tries onCreate
		 * again.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Each statement is built in this one variable, logged, then run; execSQL takes a
			// single statement, so every CREATE and INSERT gets its own call.
			String locats_sql=""; 
		
		   //create Quiz game table
		   /*
		    * Quiz game 
		    * id: integer, auto_increment, primary key
		    * name_cn: chinese name
		    * name_en: english name
		    * remark: remark, for example, page 20 in book.
		    */
		   locats_sql="CREATE TABLE "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_cn char(50), name_en char(50), remark char(100) );";
	       // SQLite gives char(50) and char(100) TEXT affinity and does not enforce the lengths,
	       // so longer names are stored in full. AUTOINCREMENT keeps new ids above the highest
	       // ever used.
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       //insert test data
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (1, '救护车', 'ambulance', '')";
	       // Rows set _id explicitly, 1 to 39 in order, so a new row must use 40 or more or leave
	       // _id out. Reusing an id breaks the primary key, throws, and rolls back the whole
	       // creation.
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (2, '苹果', 'apple', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (3, '自行车', 'bike', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (4, '书籍', 'book', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (5, '拳击套', 'boxe_gloves', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (6, '巴士', 'bus', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (7, '日历', 'calendar', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (8, '照相机', 'camera', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (9, '汽车', 'car', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (10, '咖啡', 'coffee', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (11, '奖杯', 'cup', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
		
	       // Values are quoted literals pasted into the SQL, so a name containing a single quote
	       // must have it doubled, or the statement fails to parse.
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (12, '骰子', 'dice', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (13, '鼓', 'drums', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (14, '直升机', 'eplicopter', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (15, '橄榄球', 'football', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (16, '吉他', 'guitar', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (17, '耳机', 'headphone', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (18, '房子', 'house', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (19, '钥匙', 'keys', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (20, '便携式电脑', 'laptop', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (21, '摩托车', 'motorcycle', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (22, '房车', 'motorhome', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (23, '鼠标', 'mouse', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       // Mixed text, such as Latin letters inside name_cn, is stored as written, since the
	       // column accepts any text.
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (24, 'mp3播放器', 'mp3', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (25, '钢笔', 'pen', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (26, '铅笔', 'pencil', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (27, '钢琴', 'piano', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (28, '警车', 'police', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (29, '小型摩托车', 'scooter', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (30, '滑板', 'skateboard', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (31, '太阳镜', 'sunglasses', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	       locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (32, '手机', 'telephone', '')";
	       Log.i("Exec SQL",locats_sql);
	       db.execSQL(locats_sql);
	       
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (33, '望远镜', 'telescope', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (34, '红绿灯', 'trafficlight', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (35, '火车', 'train', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (36, '树', 'tree', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (37, '卡车', 'truck', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (38, '电视机', 'tv', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
	    // Row 39 is the last seed. The AUTOINCREMENT sequence then stands at 39, so an insert
	    // without _id receives 40.
	    locats_sql="INSERT INTO "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+" (_id, name_cn, name_en, remark) VALUES (39, '伞', 'umbrella', '')";
	    Log.i("Exec SQL",locats_sql);
	    db.execSQL(locats_sql);
	    
		}

		@Override
		public void onUpgrade(SQLiteDatabase db,  int oldVersion, int newVersion) {
			// IF EXISTS keeps the drop from failing when the table is missing. Example: raising
			// LOCAL_DB_VERSION from 1 to 2 makes the next open call this with 1 and 2, drop the
			// table and reseed its 39 rows. Both version numbers are ignored, so every upgrade
			// resets the table the same way.
			db.execSQL("DROP TABLE IF EXISTS "+ConstantResouce.QUIZGAMEITEM_TABLE_NAME+";");
            onCreate(db);
		}
	}
}
