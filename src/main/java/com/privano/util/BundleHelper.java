/*
 * Wraps one Serializable in a new Bundle under a single private key, and reads it back either
 * untyped or with a class check.
 */
package com.privano.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Carries one Serializable object in a Bundle under a fixed key.
 */
public final class BundleHelper {
    private static final String KEY = "privano_object";

    private BundleHelper() {
    }

    public static Bundle getBundleBySerializable(Serializable obj) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, obj);
        return bundle;
    }

    public static Serializable getSerializableByBundle(Bundle bundle) {
        // A null bundle gives null, and so does a bundle without the key.
        return bundle == null ? null : bundle.getSerializable(KEY);
    }

    public static Bundle getBundleByObject(Object obj) {
        // The cast throws ClassCastException for a non-Serializable object; null passes through.
        return getBundleBySerializable((Serializable) obj);
    }

    public static <T> T getObjecByBundle(Class<T> cls, Bundle bundle) {
        Serializable obj = getSerializableByBundle(bundle);
        // isInstance is false for null or another class, so a mismatch gives null instead of an
        // exception.
        return cls.isInstance(obj) ? cls.cast(obj) : null;
    }
}
