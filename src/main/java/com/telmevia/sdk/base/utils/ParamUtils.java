/*
 * Builds the ordered name and value pairs that IntentUtils puts into an Intent.
 */
package com.telmevia.sdk.base.utils;

import java.util.ArrayList;
import java.util.List;

public class ParamUtils {

    /**
     * Pairs keep insertion order, which is the order IntentUtils adds them.
     */
    private final List<NameValue> list = new ArrayList<>();

    public static ParamUtils build() {
        return new ParamUtils();
    }

    public ParamUtils put(String name, String value) {
        list.add(new NameValue(name, value));
        return this;
    }

    /**
     * Returns the builder's own list rather than a copy, so later put calls change it too.
     */
    public List<NameValue> create() {
        return list;
    }

    /**
     * An immutable pair; either field may be null.
     */
    public static class NameValue {
        public final String name;
        public final String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
