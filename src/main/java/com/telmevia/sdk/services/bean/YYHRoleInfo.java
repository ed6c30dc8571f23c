/*
 * The game's role that is synced to the server; type 1 create, 2 enter, 3 level up, 4 exit.
 */
package com.telmevia.sdk.services.bean;

/**
 * A mutable holder with no checks of its own. Each setter stores its argument as given, so null or
 * any text passes through. Fields never set read back as null for the strings and as 0 for
 * vipLevel, gameRolePower and roleCreateTime.
 */
public class YYHRoleInfo {

    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String partyId;
    private String partyName;
    /**
     * The role level and the experience are kept as text, not as numbers, so any parsing happens
     * where they are read.
     */
    private String gameRoleLevel;
    private String attach;
    private String experience;
    private int vipLevel;
    private int gameRolePower;
    /**
     * A plain long with no unit applied here: the value a caller sets is the value the getter
     * returns.
     */
    private long roleCreateTime;
    /**
     * The role event code is held as a String, so a caller sets it as text (for example "2"), not
     * as the int 2.
     */
    private String type;

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(String gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(int gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getType() {
        return type;
    }

    /**
     * No range check: a code outside the documented four values is stored as it is.
     */
    public void setType(String type) {
        this.type = type;
    }
}
