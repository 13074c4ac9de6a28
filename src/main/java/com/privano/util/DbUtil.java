/*
 * Maps plain Java classes to SQLite tables by reflection. The table name comes from the class
 * name, and the columns come from the public instance fields, inherited ones included. Each
 * field's declared type selects one of four SQL types. getCreateTableSqlString builds the DDL and
 * getContentValue turns an object into a row. The two query methods run a raw SELECT and rebuild
 * objects through toObject, using the same field list and type mapping, so writes and reads stay
 * consistent only while getSqlType agrees for both.
 */
package com.privano.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privano.annotation.DataBaseId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * One table per class, one column per public non-static field. The @DataBaseId field, or else a
 * field named _id, is the primary key. Other object fields are stored as serialised blobs.
 */
public final class DbUtil {

    private DbUtil() {
    }

    public static String getTableName(Class<?> cls) {
        // For example, com.privano.robot.remind.AlarmMrg$AlarmInfo becomes
        // com_privano_robot_remind_AlarmMrg_AlarmInfo.
        return cls.getName().replace('.', '_').replace('$', '_');
    }

    public static String getCreateTableSqlString(Class<?> cls) {
        // IF NOT EXISTS leaves an existing table untouched, so a field added later has no column;
        // toObject then skips it and keeps the constructor value.
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(cls)).append(" (");
        String sep = "";
        for (Field f : getFields(cls)) {
            sb.append(sep).append(f.getName()).append(' ').append(getSqlType(f.getType()));
            // Either the annotation or the name _id marks the key; a class with neither gets a
            // table with no declared primary key.
            if (f.isAnnotationPresent(DataBaseId.class) || "_id".equals(f.getName())) {
                sb.append(" PRIMARY KEY");
            }
            sep = ", ";
        }
        return sb.append(')').toString();
    }

    public static ContentValues getContentValue(Object obj) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : getFields(obj.getClass())) {
                String name = f.getName();
                Object value = f.get(obj);
                String type = getSqlType(f.getType());
                // Only boxed and object fields can be null; they are stored as SQL NULL.
                if (value == null) {
                    cv.putNull(name);
                } else if ("BLOB".equals(type)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ObjectOutputStream out = new ObjectOutputStream(bytes);
                    out.writeObject(value);
                    out.close();
                    cv.put(name, bytes.toByteArray());
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0 in an INTEGER column; toObject reads any
                    // nonzero value back as true.
                    cv.put(name, (Boolean) value ? 1 : 0);
                } else if ("REAL".equals(type)) {
                    // doubleValue accepts both float and double fields, for example 1.5f is stored
                    // as 1.5.
                    cv.put(name, ((Number) value).doubleValue());
                } else if ("INTEGER".equals(type)) {
                    cv.put(name, ((Number) value).longValue());
                } else {
                    // Only TEXT fields, which are Strings, reach this branch.
                    cv.put(name, value.toString());
                }
            }
        } catch (Exception e) {
            // Reflection and serialisation errors are rethrown unchecked, so a failing field
            // aborts the whole row.
            throw new RuntimeException(e);
        }
        return cv;
    }

    /**
     * First row of "SELECT * FROM table WHERE where"; where is used as given (it may end with an
     * order by).
     */
    public static <T> T getObjectByWhere(Class<T> cls, SQLiteDatabase db, String where) {
        Cursor c = query(cls, db, where);
        try {
            // Only the first row is converted; the finally block closes the cursor even if
            // conversion throws.
            return c.moveToFirst() ? toObject(cls, c) : null;
        } finally {
            c.close();
        }
    }

    public static <T> ArrayList<T> getArrayByWhere(Class<T> cls, SQLiteDatabase db, String where) {
        // When no row matches, the result is an empty list, not null.
        ArrayList<T> list = new ArrayList<T>();
        Cursor c = query(cls, db, where);
        try {
            while (c.moveToNext()) {
                list.add(toObject(cls, c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static Cursor query(Class<?> cls, SQLiteDatabase db, String where) {
        String sql = "SELECT * FROM " + getTableName(cls);
        // A null or blank where selects the whole table; otherwise the text is appended verbatim
        // after WHERE, so it may also carry ORDER BY.
        if (where != null && where.trim().length() > 0) {
            sql += " WHERE " + where;
        }
        return db.rawQuery(sql, null);
    }

    private static <T> T toObject(Class<T> cls, Cursor c) {
        try {
            // newInstance requires a public no-argument constructor on the class.
            T obj = cls.newInstance();
            for (Field f : getFields(cls)) {
                int i = c.getColumnIndex(f.getName());
                Class<?> t = f.getType();
                // A field with no matching column in the result keeps the value set by the
                // constructor.
                if (i < 0) {
                    continue;
                } else if (c.isNull(i)) {
                    // A NULL column cannot be set into a primitive field, so primitives keep their
                    // default value.
                    if (!t.isPrimitive()) {
                        f.set(obj, null);
                    }
                } else if (t == String.class) {
                    f.set(obj, c.getString(i));
                } else if (t == int.class || t == Integer.class) {
                    f.set(obj, c.getInt(i));
                } else if (t == long.class || t == Long.class) {
                    f.set(obj, c.getLong(i));
                } else if (t == float.class || t == Float.class) {
                    f.set(obj, c.getFloat(i));
                } else if (t == double.class || t == Double.class) {
                    f.set(obj, c.getDouble(i));
                } else if (t == boolean.class || t == Boolean.class) {
                    f.set(obj, c.getInt(i) != 0);
                } else if ("BLOB".equals(getSqlType(t))) {
                    // The blob must deserialise to a type assignable to the field, as written by
                    // getContentValue.
                    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(c.getBlob(i)));
                    f.set(obj, in.readObject());
                    in.close();
                }
            }
            return obj;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Any other type is serialised, for example a short field is stored as a serialised Short blob
     * and read back through the same blob branch.
     */
    private static String getSqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
            return "REAL";
        } else if (t == int.class || t == long.class || t == boolean.class || t == Integer.class || t == Long.class || t == Boolean.class) {
            return "INTEGER";
        }
        return "BLOB";
    }

    private static ArrayList<Field> getFields(Class<?> cls) {
        ArrayList<Field> list = new ArrayList<Field>();
        for (Field f : cls.getFields()) {
            // Static, transient and synthetic fields never become columns; only public fields are
            // seen at all.
            if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                list.add(f);
            }
        }
        return list;
    }
}
