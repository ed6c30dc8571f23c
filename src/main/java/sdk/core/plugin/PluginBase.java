/*
 * Base of the plugins that PluginManager loads: keeps the Context given to init in ctx and gives
 * every Activity lifecycle callback of Plugin an empty body, so a plugin overrides only what it
 * handles.
 */
package sdk.core.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import sdk.plugin.Plugin;

public abstract class PluginBase implements Plugin {

    protected Context ctx;

    @Override
    public void init(Context context) {
        ctx = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
