/*
 * Turns a call on an HttpRequest-annotated interface method into an asynchronous form POST. invoke
 * reads the annotation and builds an HttpResponseHandler for args[0] as the callback target.
 * getRequestBody then builds the body, and x.http().post sends both, so the reply arrives later
 * through the handler rather than as a return value.
 */
package com.telmevia.sdk.services.http;

import android.text.TextUtils;

import com.telmevia.sdk.base.utils.PreferUtils;
import com.telmevia.sdk.base.utils.ReflectUtils;
import com.telmevia.sdk.base.utils.SecurityUtils;
import com.telmevia.sdk.base.utils.SignUtil;
import com.telmevia.sdk.base.utils.SystemUtils;
import com.telmevia.sdk.base.utils.YileUtil;
import com.telmevia.sdk.xutils.http.RequestParams;
import com.telmevia.sdk.xutils.x;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpProxyInvocation implements InvocationHandler {

    @Override
     public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String[] arguments = method.getAnnotation(HttpRequest.class).arguments();
        Class<?> resultCls = method.getAnnotation(HttpRequest.class).resultClass();
        String refreshMethod = method.getAnnotation(HttpRequest.class).refreshMethod();
        // A yyh.api.baseUrl system property, when set, replaces the annotation's baseURL for every
        // request.
        String baseUrl = System.getProperty("yyh.api.baseUrl", method.getAnnotation(HttpRequest.class).baseURL());
        HttpResponseHandler responseHandler = ReflectUtils.constructHttpResponse(args[0],
                resultCls, refreshMethod);
        RequestParams requestBody = getRequestBody(arguments, args, baseUrl);
        x.http().post(requestBody, responseHandler);
        // The IHttpService methods all return void, so this placeholder is ignored by their
        // callers.
        return new Object();
    }

    public boolean isContainsToken(String[] arguments, String token){
        List<String> t=Arrays.asList(arguments);
        return t.contains(token);
    }

    //@params arguments 组成body的参数值,args[0]是ctx不需要
    private RequestParams getRequestBody(String[] arguments,Object[] args,String method){
        List<String> nameList= Arrays.asList(arguments);
        List<String> bnameList=new ArrayList<>(nameList);
        bnameList.add("jfuuid");
        bnameList.add("androidId");
        bnameList.add("macAddress");
        bnameList.add("serialNumber");
        bnameList.add("device");
        bnameList.add("imei");
        bnameList.add("iccid_code");
        bnameList.add("oaid");
        // The same eight device fields are appended to both lists in the same order, which keeps
        // names and values paired by index.
        List<Object> valueList=Arrays.asList(args);
        List<Object> bvalueList=new ArrayList<>(valueList);
        bvalueList.add(TextUtils.isEmpty(YileUtil.initData()) ? "1" : YileUtil.initData());
        bvalueList.add(YileUtil.getAndroidId(x.app().getApplicationContext()));
        bvalueList.add(YileUtil.getMacAddress(x.app().getApplicationContext()));
        bvalueList.add(YileUtil.getSerialNumber());
        bvalueList.add(SystemUtils.getDeviceInfo());
        bvalueList.add(YileUtil.getUniqueID(x.app().getApplicationContext()));
        bvalueList.add(YileUtil.getIccid(x.app().getApplicationContext()));
        System.out.println("api=:"+args[1].toString());
        bvalueList.add(PreferUtils.getString("oaid",""));
        String[] argNames = bnameList.toArray(new String[bnameList.size()]);
        Object[] argValues = bvalueList.toArray();
        // The URL is the base followed by args[1], so a base ending in /api/ and a path of
        // user/login give a URL ending in /api/user/login.
        RequestParams params = new RequestParams(method+args[1].toString());

        if (argNames.length!=0){
            for (int i=0;i<argNames.length;i++){
                // Value index is i+2 because args[0] is the callback target and args[1] the path,
                // so a method must take exactly two more parameters than it lists names. With five
                // names and seven parameters, name 0 pairs with args[2] and the first device field
                // with index 7. Each value is sent as Base64 of its toString.
                params.addBodyParameter(argNames[i], SecurityUtils.encodeBase64String(argValues[i + 2].toString()));
            }
            // The sign is computed from the names and the raw, unencoded value array, which still
            // begins with args[0] and args[1].
            params.addBodyParameter("sign", SignUtil.getSign(argNames,argValues));
        }
        return params;
    }


}
