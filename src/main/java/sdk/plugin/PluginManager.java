/*
 * Loads the plugins named in the velocity.json asset and passes calls on to them. init reads the
 * asset and configures Logger. It then creates each listed class by reflection, stores it in a map
 * keyed by SDK name, and calls init on every registered plugin with the same Context. invokePlugin
 * routes a named call to a single plugin, while each lifecycle method sends the same event to
 * every registered plugin. init has to run first, because the map stays empty until it does.
 */
package sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import sdk.util.ConfigUtils;
import sdk.util.Logger;

public class PluginManager implements Plugin {
    
    /**
     * Created lazily on the first getInstance call. The public constructor still allows separate
     * instances, each with its own map.
     */
    private static PluginManager instance;
    
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        
        return instance;
    }
    
    private Context context = null;
    
    /**
     * Maps the SDK name from the config to its plugin instance. Because a HashMap has no defined
     * order, plugins receive lifecycle events in no set sequence.
     */
    private HashMap<String, Plugin> plugins;
    
    public PluginManager() {
        plugins = new HashMap<String, Plugin>();
    }
    
    /**
     * 调用指定插件的接口
     *
     * @param sdkName sdk名称
     * @param methodName 方法名
     * @param params 参数
     */
    public String invokePlugin(String sdkName, String methodName, Object params) {
        Plugin plugin = plugins.get(sdkName);
        
        // An unknown name, or an exception thrown by the plugin, is logged at error level and
        // returns an empty string rather than null.
        if (plugin == null) {
            Logger.logErrorFormat("can not found sdk '%s' method '%s'", sdkName, methodName);
        } else {
            try {
                return plugin.invoke(methodName, params);
            } catch (Exception e) {
                Logger.logError("plugin " + sdkName + " invoke error: " + e.getMessage());
            }
        }
        
        return "";
    }
    
    public void init(Context context) {
        this.context = context;
        try {
            // readAsset returns an empty string when the asset cannot be read, so the JSONObject
            // constructor then throws and the outer catch skips all plugin loading.
            String jsonString = ConfigUtils.readAsset(context, "velocity.json");
            JSONObject configs = new JSONObject(jsonString);

            // Defaults apply when these keys are missing; level 1 lets info, warning and error
            // messages through.
            Logger.configure(configs.optString("logTag", "VelocitySDK"), configs.optInt("logLevel", 1));

            JSONObject pluginsNode = configs.optJSONObject("plugins");
            // Without a plugins object nothing is registered, and returning here also skips the
            // init loop below.
            if (pluginsNode == null) {
                return;
            }
            Iterator<String> streams = pluginsNode.keys();

            while (streams.hasNext()) {
                String plugin = streams.next();
                String className = pluginsNode.getString(plugin);
                Plugin pluginInstance;
                // An empty class name leaves that entry unregistered without any log message.
                if (!className.isEmpty()) {
                    try {
                        Class<?> pluginClass = Class.forName(className);
                        // A class that does not implement Plugin is logged and skipped, so the
                        // cast below cannot fail.
                        if (Plugin.class.isAssignableFrom(pluginClass)){
                            // newInstance needs an accessible no-argument constructor. Its
                            // exceptions are not caught here, so they reach the outer catch and
                            // end the loop, leaving later entries unregistered.
                            pluginInstance = (Plugin)Class.forName(className).newInstance();
                            plugins.put(plugin, pluginInstance);
                        } else {
                            Logger.logErrorFormat("can not load plugin for classpath '%s'", className);
                        }
                    } catch (ClassNotFoundException e) {
                        Logger.logErrorFormat("can not found class '%s'", className);
                    }
                }
            }
        } catch (Exception e) {
            // Plugins registered before the failure stay in the map and are still initialised
            // below.
            e.printStackTrace();
        }

        // Runs after all loading has finished, so each registered plugin gets init exactly once
        // with this Context.
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().init(context);
        }
    }
    
    /**
     * The manager handles no keys itself; calls to plugins go through invokePlugin.
     */
    public String invoke(String methodName, Object params) {
        // nothing to do here
        return null;
    }
    
    /**
     * Each lifecycle method passes its arguments unchanged to every registered plugin. An
     * exception from one plugin propagates, and the remaining plugins in that pass are not called.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onBackPressed();
        }
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onConfigurationChanged(newConfig);
        }
    }
    
    public void onDestroy() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onNewIntent(intent);
        }
    }
    
    public void onPause() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onPause();
        }
    }
    
    public void onRestart() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onResume() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onResume();
        }
    }
    
    public void onSaveInstanceState(Bundle outState) {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onSaveInstanceState(outState);
        }
    }        

    public void onStart() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onStart();
        }
    }

    public void onStop() {
        Iterator<Plugin> instances = plugins.values().iterator();
        while (instances.hasNext()) {
            instances.next().onStop();
        }
    }
}
