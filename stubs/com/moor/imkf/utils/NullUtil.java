package com.moor.imkf.utils;

/**
 * Part of the small working replacement of the customer-service chat SDK (stubs/).
 */
public class NullUtil {
    /** True for a string that is not null and not empty. */
    public static boolean checkNULL(String str) {
        return str != null && !str.isEmpty();
    }

    /** The string, or "" for null. */
    public static String checkNull(String str) {
        return str == null ? "" : str;
    }
}
