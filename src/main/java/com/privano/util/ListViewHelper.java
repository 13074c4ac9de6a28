/*
 * Fills a new view holder by matching each public field name to an id resource in the app's
 * package and storing the view found under that id.
 */
package com.privano.util;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

public final class ListViewHelper {

    private ListViewHelper() {
    }

    /**
     * New holder whose public fields hold the views with the id of the same name.
     */
    public static <T> T getViewHolderByView(Class<T> cls, View view) {
        try {
            T holder = cls.newInstance();
            Context cxt = view.getContext();
            for (Field f : cls.getFields()) {
                // getIdentifier returns 0 when no id has that name, and such fields stay as
                // constructed.
                int id = cxt.getResources().getIdentifier(f.getName(), "id", cxt.getPackageName());
                if (id != 0) {
                    f.set(holder, view.findViewById(id));
                }
            }
            return holder;
        } catch (Exception e) {
            // A field whose type does not fit the found view makes set throw, and the whole holder
            // is null.
            e.printStackTrace();
            return null;
        }
    }
}
