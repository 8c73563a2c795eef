/*
 * Opens the app's SQLite database through ORMLite and keeps its schema current. On a fresh install
 * onCreate builds each table listed in createTables. When the version number rises, onUpgrade
 * resets a stored preference, adds any missing columns to the Article and Classify tables one at a
 * time, and then runs the same table creation so that tables new to this version appear.
 * checkColumnExist backs each ALTER TABLE by reading the column names of an empty result set.
 * delTable makes sure the tables exist before emptying them, so it works on a database in any
 * state.
 */
package com.dalteria.android.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.CacheData;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.bean.news.FavoriteInfo;
import com.dalteria.android.bean.news.FavoriteNews;
import com.dalteria.android.bean.news.FavoriteService;
import com.dalteria.android.data.News;
import com.dalteria.android.data.NewsColumn;
import com.dalteria.android.data.NewsColumnRelation;
import com.dalteria.android.data.NewsContent;
import com.dalteria.android.data.NewsPhoto;
import com.dalteria.android.data.NewsPhotoRelation;
import com.dalteria.android.bean.news.NewsRead;
import com.dalteria.android.data.NewsRelation;
import com.dalteria.android.bean.news.FindHotData;
import com.dalteria.android.bean.news.ServiceArticleType;
import com.dalteria.android.bean.news.ServiceLink;
import com.dalteria.android.bean.news.Classifys;
import com.dalteria.android.bean.news.HotRecommends;
import com.dalteria.android.bean.news.MerchantSlider;
import com.dalteria.android.bean.news.Subjects;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.totyu.lib.util.LogHelper;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising this number makes Android call onUpgrade the next time an existing database is
	 * opened, passing the stored number as oldVersion. The column checks there let a database from
	 * any older version go through the same steps.
	 */
	private static final int DB_VERSION = 19;

	/**
	 * Kept only so that onUpgrade can reach SharedPreferences.
	 */
	private Context context;

	public DatabaseHelper(Context context) {
		// The file name and the version together identify the database; a null cursor factory
		// selects the platform's default cursors.
		super(context, "AheadNews280.db", null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		// A fresh install shares createTables with onUpgrade, so both paths end with the same set
		// of tables.
		createTables(db, connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		// Nothing runs when the new version is equal to or lower than the old one.
		if (newVersion > oldVersion) {
			// Mode 0 is the private mode. The "uptime" value is set to 0 before any schema change,
			// and commit writes it synchronously.
			SharedPreferences settings = context.getSharedPreferences("PrefsFile", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("uptime", 0);
			editor.commit();
			
			// Each ALTER TABLE is guarded because SQLite rejects adding a column that already
			// exists. With the guard, a database from any earlier version ends with the full set
			// of columns, whichever ones it already had. Existing rows take the DEFAULT given, for
			// example 0 for the counters.
			if (!checkColumnExist(db,
					"Article", "MediaType")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN MediaType INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "CommentCount")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN CommentCount INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ZambiaCount")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ZambiaCount INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ShareCount")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ShareCount INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ImgSrcs")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ImgSrcs TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Classify", "Url")) {
				db.execSQL("ALTER TABLE  Classify  ADD COLUMN Url TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Classify", "ColumnIsAdd")) {
				db.execSQL("ALTER TABLE  Classify  ADD COLUMN ColumnIsAdd TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Classify", "position")) {
				db.execSQL("ALTER TABLE  Classify  ADD COLUMN position INT default 0 ");
			}
			if (!checkColumnExist(db,
					"Article", "IsShowSummary")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN IsShowSummary INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "TypeValue")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN  TypeValue INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "PostDateTime")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN PostDateTime TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Article", "IsShowPostDateTime")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN IsShowPostDateTime INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ParentClassName")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ParentClassName TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Article", "LiveStartTime")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN LiveStartTime TEXT default '' ");
			}
			if (!checkColumnExist(db,
					"Article", "LiveStatus")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN LiveStatus INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ParNum")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ParNum INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "IsCollected")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN IsCollected INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "IsPraised")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN IsPraised INT DEFAULT 0");
			}
			if (!checkColumnExist(db,
					"Article", "ClassifyType")) {
				// Existing rows get 4 here and 1 for ImageType below, unlike the 0 default of the
				// other integer columns.
				db.execSQL("ALTER TABLE Article  ADD COLUMN ClassifyType INT DEFAULT 4");
			} 
			if (!checkColumnExist(db,
					"Article", "ImageType")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ImageType INT DEFAULT 1");
			} 
			if (!checkColumnExist(db,
					"Article", "ImageCount")) {
				db.execSQL("ALTER TABLE Article  ADD COLUMN ImageCount INT DEFAULT 0");
			} 
			// Runs after the column changes and creates only the tables the old database lacked;
			// existing tables and their rows are left as they are.
			createTables(db, connectionSource);
		}
	}

	/* 检查字段是否存在 */
	private boolean checkColumnExist(SQLiteDatabase db, String tableName,
			String columnName) {
		// Starts as false, so any failure in the query, such as a missing table, reports the
		// column as absent.
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows but still gives the cursor the table's column names, which
			// is all getColumnIndex needs; it returns -1 for a name that is not among them.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			}
		} catch (Exception e) {
			LogHelper.e("DatabaseHelper", "checkColumnExists1..."
					+ e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the success path and the exception
			// path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Calls createTables first so that each table named below exists before its DELETE runs. A
	 * null where clause deletes every row but keeps the table and its columns in place.
	 */
	public void delTable(SQLiteDatabase db, ConnectionSource connectionSource) {
		createTables(db, connectionSource);
		//清空
		db.delete("News", null, null);
		db.delete("NewsPhoto", null, null);
		db.delete("NewsPhotoRelation", null, null);
		db.delete("NewsRead", null, null);
		db.delete("NewsRelation", null, null);
		db.delete("NewsColumnRelation", null, null);
		db.delete("FavoriteNews", null, null);
		db.delete("Article", null, null);
		db.delete("Classify", null, null);
		db.delete("ClassifyRelation", null, null);
		db.delete("NewsColumn", null, null);
		db.delete("NewsDetail", null, null);
		db.delete("DisposeNews", null, null);
		db.delete("FavoriteService", null, null);
		db.delete("FavoriteInfo", null, null);
		db.delete("ServiceArticleType", null, null);
		db.delete("ServiceLink", null, null);
		db.delete("Subjects", null, null);
		db.delete("Classifys", null, null);
		db.delete("MerchantSlider", null, null);
		db.delete("HotRecommends", null, null);
		db.delete("FindHotData", null, null);
	}

	private void createTables(SQLiteDatabase db,
			ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists issues CREATE TABLE IF NOT EXISTS for each class, so calling
			// this on an existing database changes nothing already there. All the calls share one
			// try block: a SQLException stops the remaining tables from being created, and it is
			// only printed, never rethrown to onCreate or onUpgrade.
			TableUtils.createTableIfNotExists(connectionSource, News.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsPhoto.class);
			TableUtils.createTableIfNotExists(connectionSource,
					NewsPhotoRelation.class);
			TableUtils.createTableIfNotExists(connectionSource, NewsRead.class);
			TableUtils.createTableIfNotExists(connectionSource,
					NewsRelation.class);
			TableUtils.createTableIfNotExists(connectionSource,
					NewsColumnRelation.class);
			TableUtils.createTableIfNotExists(connectionSource,
					FavoriteNews.class);
			TableUtils
					.createTableIfNotExists(connectionSource, NewsColumn.class);
			TableUtils.createTableIfNotExists(connectionSource,
					NewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource,
					DisposeNewsContent.class);
			TableUtils.createTableIfNotExists(connectionSource,
					FavoriteService.class);
			TableUtils.createTableIfNotExists(connectionSource,
					FavoriteInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Article.class);
			TableUtils.createTableIfNotExists(connectionSource,
					ClassifyInfo.class);
			TableUtils.createTableIfNotExists(connectionSource,
					ClassifyRelation.class);
			TableUtils.createTableIfNotExists(connectionSource,
					ServiceArticleType.class);
			TableUtils.createTableIfNotExists(connectionSource,
					ServiceLink.class);
			TableUtils.createTableIfNotExists(connectionSource,
					Subjects.class);
			TableUtils.createTableIfNotExists(connectionSource,
					Classifys.class);
			TableUtils.createTableIfNotExists(connectionSource,
					MerchantSlider.class);
			TableUtils.createTableIfNotExists(connectionSource,
					HotRecommends.class);
			TableUtils.createTableIfNotExists(connectionSource,
					FindHotData.class);
			TableUtils.createTableIfNotExists(connectionSource,
					CacheData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
