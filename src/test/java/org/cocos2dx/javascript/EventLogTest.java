/*
 * Checks that plugin events reach the upload endpoint and survive an outage. The udata URL points
 * at the local server before start, and the SDKInit event must arrive. An event sent while the
 * server is down must then show up, encrypted, in the SDK's log database. Finally a new server on
 * the same port must receive it, and the database must empty.
 */
package org.cocos2dx.javascript;

import com.solbetec.logsdk.database.DBManager;
import com.solbetec.logsdk.utils.AESUtils;

import localserver.SdkServer;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import sdk.plugin.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class EventLogTest extends SdkTestSupport {

    @Test
    public void pluginEventsAreUploadedAndKeptUntilTheServerIsBack() throws Exception {
        // Set before startGameAndInit so the SDK picks the URL up when it starts.
        System.setProperty("yyh.udata.server", server.uDataUrl());
        startGameAndInit();
        waitFor(() -> server.eventUploads().stream().anyMatch(u -> u.contains("SDKInit")));

        server.stop();
        PluginManager.getInstance().invokePlugin("udata", "custome", event("bossKilled"));
        // A separate DBManager on the game's context reads the same stored rows the SDK writes.
        DBManager db = new DBManager(game).open();
        waitFor(() -> kept(db).contains("bossKilled"));

        // Restarting on the old port keeps the URL the SDK already holds pointing at a live
        // server.
        int port = java.net.URI.create(server.uDataUrl()).getPort();
        server = SdkServer.start(port);
        waitFor(() -> server.eventUploads().stream().anyMatch(u -> u.contains("bossKilled")));
        // An empty table after the upload shows the kept row was dropped once it was sent.
        waitFor(() -> db.fetchAllLogs().length() == 0);
    }

    /** The stored rows, decrypted with the app's id and secret as the SDK does. */
    private static String kept(DBManager db) {
        StringBuilder text = new StringBuilder();
        JSONArray rows = db.fetchAllLogs();
        for (int i = 0; i < rows.length(); i++) {
            try {
                // Each row's DATABASE_LOG column is decrypted with the fixed key string. Any
                // failure becomes an AssertionError, so the test fails rather than skipping the
                // row.
                text.append(AESUtils.decrypt("yyh-gameyyh-secret", rows.getJSONObject(i).getString(DBManager.DATABASE_LOG)));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return text.toString();
    }

    private static Map<String, Object> event(String name) {
        Map<String, Object> params = new HashMap<>();
        // The plugin call takes the event name and a data map, and an empty map is enough here.
        params.put("event", name);
        params.put("data", new HashMap<String, Object>());
        return params;
    }
}
