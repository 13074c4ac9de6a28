/*
 * Stores plain objects in SQLite by reflection. Each call makes sure the class's table has been
 * created once per process through tableList, opens the writable database from the shared helper,
 * runs one insert, update, delete or query, and closes the database. Row keys come from getKey,
 * which picks a DataBaseId field or a field named with "id" and caches the choice in keyMap.
 * keyWhere turns id values into escaped where clauses. Most operations lock on TAG so only one
 * runs at a time; DbUtil builds the SQL, ContentValues and result objects.
 */
package com.privano.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privano.BaseApplication;
import com.privano.annotation.DataBaseId;
import com.privano.util.DbUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivanoDb {
	private static final String TAG = "TAG";
	private static HashMap<String, String> keyMap = new HashMap<String, String>();
	private static ArrayList<String> tableList = new ArrayList<String>();
	/**
	 * Built when the class loads from BaseApplication.getInstance(), so PrivanoDb must not be
	 * first touched before the application's onCreate has set the instance.
	 */
	protected static DatabaseHelper dbHelper = new DatabaseHelper(
			BaseApplication.getInstance());

	public static void createTable(Class<?> cls) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(DbUtil.getCreateTableSqlString(cls));
		db.close();

	}

	private static void checkTable(Class cls) {
		// tableList is keyed by class name and lives only in memory, so createTable runs again for
		// each class after a process restart.
		if (!tableList.contains(cls.getName())) {
			createTable(cls);
			tableList.add(cls.getName());
		}

	}

	// Builds "key='value'" with the value escaped as an SQL string literal
	private static String keyWhere(String key, String value) {
		// A null value becomes the text 'null', so it matches the string null rather than SQL
		// NULL.
		return key + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	
	public static void delete(Class<?> cls,String id) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls), keyWhere(getKey(cls),id), null);
			db.close();
		}
	}

	public static void deleteByWhere(Class<?> cls, String where) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The where text is passed as-is with no escaping, and a null where deletes every row.
			db.delete(DbUtil.getTableName(cls), where, null);
			db.close();
		}
	}

	public static void delete(Object object) throws NoSuchFieldException,
			IllegalAccessException {
		synchronized(TAG){
			Class<?> cls = object.getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls), keyWhere(
					getKey(cls), getKeyValue(object)), null);
			db.close();
		}
	}


	public static void insert(Object object) {
		synchronized(TAG){
			Class<?> cls = object.getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = DbUtil.getContentValue(object);
			db.insert(DbUtil.getTableName(object.getClass()), null, cv);
			db.close();
		}
	}

	public static void insert(List list) {
		if(list==null||list.isEmpty()){
			return;
		}
		synchronized(TAG){
			// The table is chosen from the first element's class, and every element is inserted
			// into that one table.
			Class<?> cls = list.get(0).getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			for (Object object : list) {
				ContentValues cv = DbUtil.getContentValue(object);
				db.insert(DbUtil.getTableName(cls), null, cv);
			}
			db.close();
		}
	}

	public static void update(String id, Object object) throws NoSuchFieldException,
			IllegalAccessException {
		synchronized(TAG){
			Class<?> cls = object.getClass();
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = DbUtil.getContentValue(object);
			String tab = DbUtil.getTableName(object.getClass());
			// Rows are matched by the id argument, not by the object's own key, and every column
			// in the ContentValues is overwritten.
			db.update(tab, cv, keyWhere(
					getKey(object.getClass()), id), null);
			db.close();
		}
	}

	public static void update(Object object) throws NoSuchFieldException,
			IllegalAccessException {
		synchronized(TAG){
			// The nested update takes the same TAG lock again, which Java allows for the thread
			// already holding it.
			update(getKeyValue(object), object);
		}
	}


	public static <T> T getObjectById(Class<T> cls,String id){
		synchronized(TAG){
			return getObject(cls, keyWhere(getKey(cls),id));
		}
	}
	
	public static <T> T getObject(Class<T> cls, String where) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				return DbUtil.getObjectByWhere(cls, db, where);
			} finally {
				// Closing in finally happens after DbUtil has built the result, so the returned
				// object no longer depends on the database being open.
				db.close();
			}
		}

	}


	public static void deleteAll(Class<?> cls) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.delete(DbUtil.getTableName(cls), null, null);
			db.close();
		}
	}


	public static boolean has(Class<?> cls, String id) {
		synchronized(TAG){
			return getCount(cls, keyWhere(getKey(cls), id)) > 0;
		}
	}

	public static boolean has(Object object) throws NoSuchFieldException,
			IllegalAccessException {
		synchronized(TAG){
			Class<?> cls = object.getClass();
			return getCount(cls,
					keyWhere(getKey(cls), getKeyValue(object))) > 0;
		}
	}

	public static ArrayList<?> getItems(Class<?> cls, String where) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				return DbUtil.getArrayByWhere(cls, db, where);
			} finally {
				db.close();
			}
		}
	}

	public static int getCount(Class<?> cls, String where) {
		synchronized(TAG){
			checkTable(cls);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			try {
				String t = DbUtil.getTableName(cls);
				// Counts by fetching every matching row with all columns; a null where counts the
				// whole table.
				Cursor cursor = db.query(t, null, where, null, null, null,
						null);
				int count = cursor.getCount();
				cursor.close();
				return count;
			} finally {
				db.close();
			}
		}
	}

	public static String getKeyValue(Object obj) throws IllegalAccessException,
			NoSuchFieldException {
		Class<?> cls = obj.getClass();
		String name = null;
		String key = keyMap.get(cls.getName());
		if (!TextUtils.isEmpty(key)) {
			Field f = cls.getField(key);
			Object value = f.get(obj);
			// A null field value makes toString throw a NullPointerException.
			return value.toString();
		} else {

			Field[] fs = cls.getDeclaredFields();
			for (Field field : fs) {
				// As in getKey: a DataBaseId field returns at once without caching. Otherwise the
				// last field whose name contains "id" wins.
				DataBaseId inject = field.getAnnotation(DataBaseId.class);
				if (inject != null) {
					key = field.getName();
					name = field.get(obj).toString();
					return name;
				} else {
					if (field.getName().indexOf("id") != -1) {
						key = field.getName();
						name = field.get(obj).toString();
					}
				}
			}
			// If no field matched, the cached key is null, so the next call scans the fields
			// again.
			keyMap.put(cls.getName(), key);
		}
		return name;
	}

	public static String getKey(Class<?> cls){
		// An empty or null cached entry triggers a fresh scan, so a class with no key field is
		// rescanned on every call.
		String key = keyMap.get(cls.getName());
		if (TextUtils.isEmpty(key)) {
			Field[] fs = cls.getDeclaredFields();
			for (Field field : fs) {
				DataBaseId inject = field.getAnnotation(DataBaseId.class);
				if (inject != null) {
					key = field.getName();
					return key;
				} else {
					// The match is case-sensitive: a field named userid counts, but userId does
					// not. Among several matches, the one that comes last in getDeclaredFields
					// order wins.
					if (field.getName().indexOf("id") != -1) {
						key = field.getName();
					}
				}
			}
			keyMap.put(cls.getName(), key);
		}
		return key;
	}
}
