/*
 * Uses reflection to bind fields marked with InitView to views found in the fragment's root view.
 * When a field names a click method, a ClickInvoker calls that method on the fragment on each
 * click.
 */
package com.privano.annotation;

import android.text.TextUtils;
import android.view.View;

import com.privano.frame.BaseFragment;
import com.privano.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AnnotationUtil {

    private AnnotationUtil() {
    }

    /**
     * Sets every @InitView field of the fragment's classes from its root view and binds the named
     * click methods.
     */
    public static void autoInitView(BaseFragment target) {
        // Scans the runtime class and each superclass up to, but not including, BaseFragment, so
        // fields declared in BaseFragment itself are never bound.
        for (Class<?> cls = target.getClass(); cls != BaseFragment.class; cls = cls.getSuperclass()) {
            for (Field f : cls.getDeclaredFields()) {
                InitView init = f.getAnnotation(InitView.class);
                if (init == null) {
                    continue;
                }
                try {
                    View view = target.findViewById(init.id());
                    f.setAccessible(true);
                    f.set(target, view);
                    if (!TextUtils.isEmpty(init.clickMethod()) && view != null) {
                        // The click method is looked up only in the class that declares the field
                        // and must take no arguments; if it is absent, the field stays set and the
                        // error is logged.
                        Method m = cls.getDeclaredMethod(init.clickMethod());
                        m.setAccessible(true);
                        view.setOnClickListener(new ClickInvoker(target, m));
                    }
                } catch (Exception e) {
                    // A failure on one field is logged and the loop moves on to the remaining
                    // fields.
                    Log.e("InitView " + cls.getSimpleName() + "." + f.getName() + ": " + e);
                }
            }
        }
    }

    private static class ClickInvoker implements View.OnClickListener {
        private final Object mTarget;
        private final Method mMethod;

        ClickInvoker(Object target, Method method) {
            mTarget = target;
            mMethod = method;
        }

        @Override
        public void onClick(View v) {
            try {
                mMethod.invoke(mTarget);
            } catch (InvocationTargetException e) {
                // Exceptions thrown by the click method itself are rethrown unchecked with their
                // original cause.
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                Log.e("clickMethod " + mMethod.getName() + ": " + e);
            }
        }
    }
}
