package com.weldedor.android.xmediator.core.internal;

public final class StringConcat {

    /**
     * Returns prefix followed by value; a null value reads "null".
     */
    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
