/*
 * Role data a channel adapter receives through updateRole and pay. NorriRiaManager.toProxyRole
 * copies it from GameRoleData, and ThirdProxyManager keeps the last one in mProxyRole.
 */
package com.norriria.proxy;

/**
 * 渠道所需的角色信息
 */
public class ProxyRole {
    /**
     * Server and role ids are copied verbatim from GameRoleData, so a null stays null.
     */
    private String serverid;
    private String servername;
    private String roleid;
    private String rolename;
    /**
     * Level and power are strings exactly as the game gives them, for example "35", with no
     * numeric parsing.
     */
    private String rolelevel;
    private String rolepower;

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public void setRolelevel(String rolelevel) {
        this.rolelevel = rolelevel;
    }

    public String getRolepower() {
        return rolepower;
    }

    public void setRolepower(String rolepower) {
        this.rolepower = rolepower;
    }

    @Override
    public String toString() {
        // NorriRiaManager's onUpdateRole log line uses this text, so every field appears in that
        // log.
        return "ProxyRole{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid
                + ", rolename=" + rolename + ", rolelevel=" + rolelevel + ", rolepower=" + rolepower + "}";
    }
}
