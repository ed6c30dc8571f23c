/*
 * The game's launcher activity. It hands every lifecycle callback to SDKYYHActivity, whose onCreate
 * starts the SDK, and gives the game's script layer, through SDKWrapper, a YYHWrapper for its
 * login, logout, switch account, pay, submit, exit and service calls.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AppActivity extends Activity {

    /**
     * Null until the first onCreate, then the most recent instance, so getActivity can return an
     * activity that has already been destroyed.
     */
    private static AppActivity sActivity;
    /**
     * The listener is built with the activity, so it exists before onCreate forwards to it.
     */
    private final IActivityListener sdkActivity = new SDKYYHActivity();

    public static AppActivity getActivity() {
        return sActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before the wrapper is installed and the SDK's onCreate runs,
        // so code they start can already reach getActivity().
        sActivity = this;
        // The wrapper is set before the SDK starts, so calls from the script layer find a wrapper
        // once start-up begins.
        SDKWrapper.setSDKWrapper(new YYHWrapper());
        sdkActivity.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdkActivity.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdkActivity.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdkActivity.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdkActivity.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdkActivity.onStop();
    }

    @Override
    protected void onDestroy() {
        // The platform's teardown runs first, then the listener's.
        super.onDestroy();
        sdkActivity.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity does not finish on back by itself.
        // Whether anything happens is up to the listener.
        sdkActivity.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdkActivity.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes first to the activity and then to the listener, with the same codes and
        // data.
        sdkActivity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdkActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        sdkActivity.onWindowFocusChanged(hasFocus);
    }
}
