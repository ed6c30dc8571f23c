/*
 * Callbacks that mirror an Android activity's lifecycle, back key, new intents, activity and
 * permission results, and window focus changes, for an implementer to receive.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

public interface IActivityListener {
    void onCreate(Bundle savedInstanceState);
    void onPause();
    void onDestroy();
    void onBackPressed();
    void onNewIntent(Intent intent);
    void onStart();
    void onRestart();
    void onResume();
    void onStop();
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);

}
