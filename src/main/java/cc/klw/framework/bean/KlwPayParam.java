/*
 * Holds one pay request as plain fields, with no checks: each setter stores its argument as given,
 * so null strings and zero or negative numbers pass through unchanged. userid is written by
 * setUserid and read back only through toString, while every other field has both a getter and a
 * setter. Fields left unset keep Java's defaults, null for strings and 0 for numbers, until a
 * setter runs.
 */
package cc.klw.framework.bean;

/**
 * One pay request of the game, plus the platform order id once the order is placed.
 */
public class KlwPayParam {
    private String userid;
    private String cpBill;
    private String productId;
    private String productName;
    private String productDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    /**
     * A double, stored as given; toString prints it through Java's double conversion, so a price
     * of 6 shows as 6.0.
     */
    private double price;
    private String extension;
    private String payNotifyUrl;
    /**
     * Written by setRoleCreteTime and read by getRoleCreateTime; both methods must be called by
     * these exact names.
     */
    private int roleCreateTime;
    /**
     * Stays null until setOrderID is called, so toString shows orderID='null' before that.
     */
    private String orderID;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCpBill() {
        return cpBill;
    }

    public void setCpBill(String cpBill) {
        this.cpBill = cpBill;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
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

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public int getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * This method name is the only way to set roleCreateTime; a caller looking for
     * setRoleCreateTime will not find it here.
     */
    public void setRoleCreteTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        // Puts string fields in single quotes and numbers bare; a new object prints userid='null',
        // roleLevel=0, price=0.0, roleCreateTime=0 and orderID='null'.
        return "KlwPayParam{" +
                "userid='" + userid + '\'' +
                ", cpBill='" + cpBill + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", price=" + price +
                ", extension='" + extension + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", orderID='" + orderID + '\'' +
                '}';
    }
}
