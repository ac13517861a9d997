/*
 * Mutable record of a game role's identity, level, server, spending and online-time values.
 * AbsChannelSdk's pay and submitExtraData receive it and log it through toString. The TYPE_
 * constants give values 1 to 6 for dataType, though setDataType accepts any int and nothing here
 * checks it. Level is stored as a string: one setter converts an int, and getRoleLevelInt parses
 * it back, using -1 for failure.
 */
package com.dratalix.union.open.bean;

public class RoleInfo {
    /**
     * The constants are not declared in numeric order (TYPE_LEVEL_UP is 3 but comes after 5), so
     * their values, not their declaration order, identify each type.
     */
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_ENTER_GAME = 2;
    public static final int TYPE_EXIT_GAME = 4;
    public static final int TYPE_Heart_Role = 5;
    public static final int TYPE_LEVEL_UP = 3;
    public static final int TYPE_RENAME_Role = 6;
    private String combat;
    private int dataType;
    private String extend;
    private int firstAmount;

    private String roleId;
    private String roleLevel;
    private String roleName;
    /**
     * onlineSecond, onlinedaySecond and roleOnlieTime are separate ints, and no relation between
     * them is enforced.
     */
    private int onlineSecond;
    private int onlinedaySecond;
    private int roleOnlieTime;
    private String roleProfession;
    private String serverId;
    private String serverName;
    private int totalAmount;
    private String vip;
    private String roleBalance;
    /**
     * Both timestamps are longs that stay 0 until set, and nothing here fixes their unit.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;

    public String getCombat() {
        return this.combat;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getExtend() {
        return this.extend;
    }

    public int getFirstAmount() {
        return this.firstAmount;
    }

    public int getOnlineSecond() {
        return this.onlineSecond;
    }

    public int getOnlinedaySecond() {
        return this.onlinedaySecond;
    }

    public String getRoleBalance() {
        return this.roleBalance;
    }

    public long getRoleCreateTime() {
        return this.roleCreateTime;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    /**
     * Parses roleLevel as a decimal int. For example, "35" gives 35, while null, "" or "Lv35"
     * throw inside Integer.valueOf, print a stack trace and give -1. So -1 means the level is
     * unset or not numeric.
     */
    public int getRoleLevelInt() {
        try {
            return Integer.valueOf(this.roleLevel).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public long getRoleLevelUpTime() {
        return this.roleLevelUpTime;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public int getRoleOnlieTime() {
        return this.roleOnlieTime;
    }

    public String getRoleProfession() {
        return this.roleProfession;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public int getTotalAmount() {
        return this.totalAmount;
    }

    public String getVip() {
        return this.vip;
    }

    public void setCombat(String combat) {
        this.combat = combat;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFirstAmount(int firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setOnlineSecond(int onlineSecond) {
        this.onlineSecond = onlineSecond;
    }

    public void setOnlinedaySecond(int onlinedaySecond) {
        this.onlinedaySecond = onlinedaySecond;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Stores the decimal text of the int, so setRoleLevel(35) makes getRoleLevel() return "35" and
     * getRoleLevelInt() return 35.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = String.valueOf(roleLevel);
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleOnlieTime(int roleOnlieTime) {
        this.roleOnlieTime = roleOnlieTime;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * The int fields are printed inside quotes like strings (firstAmount='0'), while roleBalance
     * is printed bare. On an instance with nothing set, strings show as null and numbers as 0.
     */
    public String toString() {
        return "RoleInfo{dataType=" + this.dataType + ", roleId='" + this.roleId + '\'' + ", roleName='" + this.roleName + '\'' + ", roleLevel='" + this.roleLevel + '\'' + ", roleBalance=" + this.roleBalance + ", roleCreateTime=" + this.roleCreateTime + ", roleLevelUpTime=" + this.roleLevelUpTime + ", roleProfession='" + this.roleProfession + '\'' + ", serverId='" + this.serverId + '\'' + ", serverName='" + this.serverName + '\'' + ", vip='" + this.vip + '\'' + ", extend='" + this.extend + '\'' + ", combat='" + this.combat + '\'' + ", firstAmount='" + this.firstAmount + '\'' + ", totalAmount='" + this.totalAmount + '\'' + ", onlineSecond='" + this.onlineSecond + '\'' + ", onlinedaySecond='" + this.onlinedaySecond + '\'' + ", roleOnlieTime='" + this.roleOnlieTime + '\'' + '}';
    }
}
