/*
 * Checks role sync. A submit request with a full ROLE JSON reaches the server's role list. The
 * same JSON with an empty roleId is refused with a toast and sends nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoleSyncTest extends SdkTestSupport {

    /**
     * roleId is the only %s slot, so every other field stays the same across both requests.
     */
    private static final String ROLE = "{\"tag\":3,\"serverName\":\"S1\",\"serverId\":\"1\",\"roleName\":\"Hero\","
            + "\"roleId\":\"%s\",\"partId\":\"p\",\"partName\":\"P\",\"roleLevel\":\"9\",\"exp\":\"0\",\"vipLv\":1,\"power\":5}";

    @Test
    public void enteringTheGameSyncsTheRoleAndAnIncompleteRoleIsRefused() throws Exception {
        startGameAndInit();
        SDKWrapper.request("submit", String.format(ROLE, "r-77"));
        // The upload completes asynchronously, so the looper runs until the server holds a role.
        waitFor(() -> !server.roles().isEmpty());
        assertEquals("r-77", server.roles().get(0).get("roleId"));

        SDKWrapper.request("submit", String.format(ROLE, ""));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("角色ID不能为空", ShadowToast.getTextOfLatestToast());
        // Still one role, so the empty-id request never reached the server.
        assertEquals(1, server.roles().size());
    }
}
