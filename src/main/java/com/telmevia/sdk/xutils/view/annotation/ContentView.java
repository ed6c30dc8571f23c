/*
 * Class-level annotation holding one int, kept at runtime so reflection can read it.
 */
package com.telmevia.sdk.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
   int value();
}
