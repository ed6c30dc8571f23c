/*
 * Receives the string reply to a request posted by HttpProxyInvocation and delivers it by
 * reflection to the object given as context. onSuccess parses the JSON and, for an accepted code,
 * converts it to resultCls and calls the method named refreshMethod. Other outcomes, including
 * transport failures seen in onError, end in a call to showErrorMessage with a code and a message.
 */
package com.telmevia.sdk.services.http;

import android.util.Log;

import com.telmevia.sdk.base.utils.JsonUtils;
import com.telmevia.sdk.base.utils.ReflectUtils;
import com.telmevia.sdk.xutils.common.Callback;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpResponseHandler implements Callback.CommonCallback<String> {

    /**
     * opcode is a field so the catch block can report the last code read; if parsing fails before
     * the code is read, it holds 0 or the previous reply's code.
     */
    private int opcode;
    private Object context;

    private String refreshMethod;
    private Class<?> resultCls;
    private String mReason;
    private static final int HTTP_SUCCESS = 1;
    private static final String REASON = "msg";  //json msg
    private static final String OPCODE = "code";  //json code
    private static final String ERROR = "showErrorMessage";
    private final static String TAG = "HttpResponseHandler";



    public HttpResponseHandler(Object context, Class<?> resultCls, String refreshMethod) {
        this.context = context;
        this.resultCls = resultCls;
        this.refreshMethod = refreshMethod;
    }

    @Override
    public void onSuccess(String string) {
        try {
            JSONObject jsonObj = new JSONObject(string);
            // A reply lacking code or msg throws here and goes to the error path.
            opcode = jsonObj.getInt(OPCODE);
            mReason = jsonObj.getString(REASON);
            Object obj;
            Log.d(TAG, "onSuccess: "+jsonObj.toString());
            // Codes 0, 1 and 900 through 907 take the same path; any other code throws with the
            // server's msg and ends as, for example, showErrorMessage(500, msg).
            switch (opcode) {
                case 0:
                    // The whole reply object, not a nested field, is handed to the parser.
                    obj = JsonUtils.parserJSONObject(new JSONObject(jsonObj.toString()), resultCls);
                    ReflectUtils.invokeMethod(context, refreshMethod, obj, resultCls);
                    break;
                case 1:  //成功
                    obj = JsonUtils.parserJSONObject(new JSONObject(jsonObj.toString()), resultCls);
                    ReflectUtils.invokeMethod(context, refreshMethod, obj, resultCls);
                    break;
                case 900:
                case 901:
                case 902:
                case 903:
                case 904:
                case 905:
                case 906:
                case 907:
                    obj = JsonUtils.parserJSONObject(new JSONObject(jsonObj.toString()), resultCls);
                    ReflectUtils.invokeMethod(context, refreshMethod, obj, resultCls);
                    break;
                default:
                    throw new JSONException(jsonObj.getString(REASON));
            }
        }catch(Exception e) {
            e.printStackTrace();
            Log.d(TAG, "onSuccess() called with: string = [" + e.getMessage() + "]");
            ReflectUtils.invokeMethod(context, ERROR, opcode,e.getMessage(), Integer.class, String.class);
        }
    }

    @Override
    public void onError(Throwable throwable, boolean isOnCallback) {
        Log.d(TAG, "onError() called with: throwable = [" + throwable.getMessage() + "], isOnCallback = [" + isOnCallback + "]");
        // ConnectException is tested first because it is a subclass of SocketException; otherwise
        // a refused connection would get the timeout message. Both branches report 456, and every
        // other failure reports 444.
        if (throwable instanceof ConnectException) {
            ReflectUtils.invokeMethod(context, ERROR, 456,"与服务器请求失败，请重试", Integer.class, String.class);
        } else if (throwable instanceof SocketTimeoutException || throwable instanceof SocketException) {
            ReflectUtils.invokeMethod(context, ERROR, 456,"连接超时，请稍后重试", Integer.class, String.class);
        }else {
            ReflectUtils.invokeMethod(context, ERROR,444,"网络连接不可用", Integer.class, String.class);
        }
    }

    /**
     * Cancellation and completion deliver nothing to the context, so a cancelled request calls
     * neither the refresh method nor the error method.
     */
    @Override
    public void onCancelled(Callback.CancelledException e) {

    }

    @Override
    public void onFinished() {

    }


}
