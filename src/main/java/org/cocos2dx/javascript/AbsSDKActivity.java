/*
 * Base class giving every IActivityListener method an empty body, so a subclass overrides only
 * the callbacks it needs.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

/**
 * Each method does nothing and stores nothing. A subclass that overrides one needs no super call,
 * and a callback it leaves alone is simply ignored.
 */
public abstract class AbsSDKActivity implements IActivityListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
