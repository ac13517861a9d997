/*
 * Plain data holder for one role report, with getters and setters only and no validation.
 * PrileLorConfig keeps one instance each for role creation, entering the game and level-up, so a
 * new report replaces the previous one for that event.
 */
package com.obnetia.framework.bean;

/**
 * 游戏上报的角色信息。创角时间、升级时间和战力由游戏以字符串给出。
 */
public class DcRoleParam {
    private String roleId;
    private String roleName;
    /**
     * roleLevel is the only numeric field; everything else is text.
     */
    private int roleLevel;
    private String serverId;
    private String serverName;
    /**
     * Kept exactly as the game passes them; nothing here parses or checks the format, so producer
     * and consumer must agree on it.
     */
    private String roleCreateTime;
    private String roleLevelTime;
    private String rolePower;

    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleCreateTime() { return roleCreateTime; }
    public void setRoleCreateTime(String roleCreateTime) { this.roleCreateTime = roleCreateTime; }
    public String getRoleLevelTime() { return roleLevelTime; }
    public void setRoleLevelTime(String roleLevelTime) { this.roleLevelTime = roleLevelTime; }
    public String getRolePower() { return rolePower; }
    public void setRolePower(String rolePower) { this.rolePower = rolePower; }
}
