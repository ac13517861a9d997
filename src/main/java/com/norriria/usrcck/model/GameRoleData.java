/*
 * Mutable holder for the game's role data. Every value is a string, including numeric ones such as
 * level, balance and power. NorriRiaManager.toProxyRole reads server id and name and role id,
 * name, level and power. The remaining fields are only set here and have no getters.
 */
package com.norriria.usrcck.model;

/**
 * 游戏角色信息
 */
public class GameRoleData {
    /**
     * Server id and name are copied to ProxyRole's serverid and servername.
     */
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    /**
     * A string such as "35", passed on to ProxyRole.rolelevel without parsing.
     */
    private String roleLevel;
    private String vipLevel;
    private String roleBalance;
    private String partyRoleId;
    /**
     * Copied to ProxyRole.rolepower unchanged, so whatever format the game uses reaches the
     * channel.
     */
    private String rolePower;
    private String partyName;
    private String professionId;
    private String profession;
    private String roleGender;
    /**
     * A single string, not a list; how several friends are encoded is up to the caller.
     */
    private String friendList;
    private String eventName;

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setFriendList(String friendList) {
        this.friendList = friendList;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
