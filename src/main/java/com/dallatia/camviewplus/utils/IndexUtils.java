package com.dallatia.camviewplus.utils;

import java.util.List;

public class IndexUtils {

    /** True when index names no element of list (or list is null). */
    public static boolean indexOutOfBound(List<?> list, int index) {
        return list == null || index < 0 || index >= list.size();
    }
}
