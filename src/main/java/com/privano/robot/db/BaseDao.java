package com.privano.robot.db;

import android.content.Context;

import com.privano.db.PrivanoDb;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * Table access for the class given as the subclass's type argument. Rows are keyed by _id.
 */
public class BaseDao<T> {
    private final Class<T> mClass;

    @SuppressWarnings("unchecked")
    protected BaseDao(Context context) {
        mClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * A row whose key is already stored is not added again.
     */
    public void insert(T t) {
        PrivanoDb.insert(t);
    }

    public void update(String key, T t) {
        try {
            PrivanoDb.update(key, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<T> getItems(String where) {
        return (ArrayList<T>) PrivanoDb.getItems(mClass, where);
    }

    public boolean has(String id) {
        return PrivanoDb.has(mClass, id);
    }

    public void delete(String id) {
        PrivanoDb.delete(mClass, id);
    }

    public void deleteAll() {
        PrivanoDb.deleteAll(mClass);
    }

    public int getCount(String where) {
        return PrivanoDb.getCount(mClass, where);
    }
}
