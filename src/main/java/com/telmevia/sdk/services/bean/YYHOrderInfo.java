/*
 * An order the game asks the SDK to pay; price is in yuan.
 */
package com.telmevia.sdk.services.bean;

/**
 * Every field is a string with a getter and a setter, and none is checked or defaulted here, so
 * any value the game never sets stays null.
 */
public class YYHOrderInfo {

    /**
     * level is text, so a numeric level such as 30 is passed as "30".
     */
    private String level;
    private String goodsId;
    private String goodsName;
    private String goodsDes;
    /**
     * price is yuan as text, for example "6.005"; UiUtils.getDoubleTwo(Double.valueOf(price))
     * rounds it half up to "6.01".
     */
    private String price;
    /**
     * serverId, serverName, roleId and roleName match the role values that RoleInfoCheckUtils
     * checks, but nothing in this class checks them.
     */
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String vip;
    /**
     * CreatOrderInfo has a remark field of its own, and nothing in this class fills it.
     */
    private String remark;
    /**
     * cpOrderId is set by the game and is separate from the orderId that OrderInfoBean.Data
     * returns.
     */
    private String cpOrderId;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    public void setGoodsDes(String goodsDes) {
        this.goodsDes = goodsDes;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }
}
