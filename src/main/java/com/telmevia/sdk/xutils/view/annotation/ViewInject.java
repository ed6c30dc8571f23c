/*
 * Field annotation kept at runtime that gives a view id and, optionally, the id of its parent
 * layout.
 */
package com.telmevia.sdk.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();
    /**  父布局的id   根布局的父布局为0 */
    int parentId() default 0;
}
