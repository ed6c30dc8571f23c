/*
 * Marks an interface method for HttpProxyInvocation and is kept at runtime, so invoke can read the
 * body field names, the result class, the callback name and the base URL.
 */
package com.telmevia.sdk.services.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface HttpRequest {
    String[] arguments();

    Class<?> resultClass();

    String refreshMethod();

    String baseURL() default "https://api.sdk-service.example/api/";
}
