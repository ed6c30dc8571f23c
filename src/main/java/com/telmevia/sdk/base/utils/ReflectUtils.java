/*
 * Calls a screen's refresh or showErrorMessage method by name, private ones and those of its
 * superclasses included. A caller given as a Class has its static methods called.
 */
package com.telmevia.sdk.base.utils;

import android.util.Log;

import com.telmevia.sdk.services.http.HttpResponseHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectUtils {

    private static final String TAG = "ReflectUtils";

    /**
     * Builds the handler that later reports the parsed reply to refreshMethod on context.
     */
    public static HttpResponseHandler constructHttpResponse(Object context, Class<?> resultCls, String refreshMethod) {
        return new HttpResponseHandler(context, resultCls, refreshMethod);
    }

    public static void invokeMethod(Object target, String methodName, Object arg, Class<?> argType) {
        invoke(target, methodName, new Object[]{arg}, new Class<?>[]{argType});
    }

    public static void invokeMethod(Object target, String methodName, Object arg1, Object arg2, Class<?> type1, Class<?> type2) {
        invoke(target, methodName, new Object[]{arg1, arg2}, new Class<?>[]{type1, type2});
    }

    private static void invoke(Object target, String methodName, Object[] args, Class<?>[] types) {
        // Given a Class, the lookup starts on that class and calls with no receiver.
        Class<?> cls = target instanceof Class ? (Class<?>) target : target.getClass();
        // getDeclaredMethod sees only methods declared on that exact class, private ones included,
        // so each superclass is tried in turn.
        for (; cls != null; cls = cls.getSuperclass()) {
            try {
                // Parameter types must match exactly; a method declared with Integer is not found
                // when int.class is passed.
                Method method = cls.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                // Static methods, and any method when the target is a Class, are invoked with a
                // null receiver.
                method.invoke(Modifier.isStatic(method.getModifiers()) || target instanceof Class ? null : target, args);
                return;
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Errors from the call itself, including an exception the method throws, are
                // logged and not rethrown, and the search stops.
                Log.e(TAG, methodName + " failed", e);
                return;
            }
        }
        // Reached only when no class up to Object declares a matching method.
        Log.w(TAG, "no method " + methodName + " on " + target);
    }
}
