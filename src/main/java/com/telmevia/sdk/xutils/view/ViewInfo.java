/*
 * Key pairing a view id with its parent layout id; two keys are equal, and hash alike, only when
 * both ints match.
 */
package com.telmevia.sdk.xutils.view;

final class ViewInfo {
    /**
     * id
     */
    public int value;
    /**
     * 父布局的id   根布局的父布局为0
     */
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ViewInfo viewInfo = (ViewInfo) o;

        if (value != viewInfo.value) return false;
        return parentId == viewInfo.parentId;
    }

    @Override
    public int hashCode() {
        // Example: value 5 and parentId 2 hash to 31 * 5 + 2 = 157.
        int result = value;
        result = 31 * result + parentId;
        return result;
    }

}
