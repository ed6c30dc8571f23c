/*
 * Contract for a plugin loaded by PluginManager: one init call with a Context, a string-keyed
 * invoke entry that returns a string, and one callback for each forwarded Activity lifecycle
 * event.
 */
package sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface Plugin {
    public void init(Context context);
    /**
     * Receives the method name from PluginManager.invokePlugin as its key.
     */
    public String invoke(String key, Object value);
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onBackPressed();
    public void onConfigurationChanged(Configuration newConfig);
    public void onDestroy();
    public void onNewIntent(Intent intent);
    public void onPause();
    public void onRestart();
    public void onRestoreInstanceState(Bundle savedInstanceState);
    public void onResume();
    public void onSaveInstanceState(Bundle outState);
    public void onStart();
    public void onStop();
}
