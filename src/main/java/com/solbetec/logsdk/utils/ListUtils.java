package com.solbetec.logsdk.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** Removes the first n entries (fewer if the list is shorter) and returns them. */
    public static List<List<String>> popFirst(int n, List<List<String>> list) {
        List<List<String>> first = new ArrayList<>();
        while (first.size() < n && !list.isEmpty()) {
            first.add(list.remove(0));
        }
        return first;
    }

    /** A copy whose inner lists are copies too, so the caller may change it freely. */
    public static List<List<String>> deepCopyList(List<List<String>> list) {
        List<List<String>> copy = new ArrayList<>();
        for (List<String> item : list) {
            copy.add(new ArrayList<>(item));
        }
        return copy;
    }
}
