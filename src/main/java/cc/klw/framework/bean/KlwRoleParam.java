/*
 * Holds one role report as plain fields, stored by the setters without checks. roleName and
 * roleLevel have getters; roleId, serverId, serverName and roleCreateTime can only be set and are
 * read back only through toString.
 */
package cc.klw.framework.bean;

/**
 * One role report of the game (enter game, create role, level up).
 */
public class KlwRoleParam {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int roleCreateTime;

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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleCreateTime(int roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        // A new object prints roleId='null', roleLevel=0 and roleCreateTime=0, because unset
        // fields keep Java's defaults.
        return "KlwRoleParam{" +
                "roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                '}';
    }
}
