package com.dratalix.union.open.bean;

/**
 * TYPE_ constants are plain ints, not in declaration order, and nothing ties them to dataType.
 */
public class RoleInfo {
    public static final int TYPE_CREATE_ROLE = 1;
    public static final int TYPE_ENTER_GAME = 2;
    public static final int TYPE_EXIT_GAME = 4;
    public static final int TYPE_Heart_Role = 5;
    public static final int TYPE_LEVEL_UP = 3;
    public static final int TYPE_RENAME_Role = 6;
    /**
     * String fields default to null and numeric fields to 0, so an unset value cannot be told from
     * a real zero.
     */
    private String combat;
    private int dataType;
    private String extend;
    private int firstAmount;

    private String roleId;
    private String roleLevel;
    private String roleName;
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
     * Both times are longs that stay 0 when never set; no unit is enforced here.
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
     * Returns -1 when roleLevel is null or not a decimal integer. For example, "12" gives 12,
     * while "12a" or null gives -1 and prints a stack trace each time.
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

    public void setCombat(String str) {
        this.combat = str;
    }

    public void setDataType(int i) {
        this.dataType = i;
    }

    public void setExtend(String str) {
        this.extend = str;
    }

    public void setFirstAmount(int i) {
        this.firstAmount = i;
    }

    public void setOnlineSecond(int i) {
        this.onlineSecond = i;
    }

    public void setOnlinedaySecond(int i) {
        this.onlinedaySecond = i;
    }

    public void setRoleBalance(String str) {
        this.roleBalance = str;
    }

    public void setRoleCreateTime(long j) {
        this.roleCreateTime = j;
    }

    public void setRoleId(String str) {
        this.roleId = str;
    }

    /**
     * Stores the decimal string, so setRoleLevel(7) and setRoleLevel("7") leave the same state.
     */
    public void setRoleLevel(int i) {
        this.roleLevel = String.valueOf(i);
    }

    public void setRoleLevel(String str) {
        this.roleLevel = str;
    }

    public void setRoleLevelUpTime(long j) {
        this.roleLevelUpTime = j;
    }

    public void setRoleName(String str) {
        this.roleName = str;
    }

    public void setRoleOnlieTime(int i) {
        this.roleOnlieTime = i;
    }

    public void setRoleProfession(String str) {
        this.roleProfession = str;
    }

    public void setServerId(String str) {
        this.serverId = str;
    }

    public void setServerName(String str) {
        this.serverName = str;
    }

    public void setTotalAmount(int i) {
        this.totalAmount = i;
    }

    public void setVip(String str) {
        this.vip = str;
    }

    /**
     * Lists every field, including role ids and names, for logging. roleBalance is printed
     * unquoted while the int fields are quoted, so the output is not meant to be parsed.
     */
    public String toString() {
        return "RoleInfo{dataType=" + this.dataType + ", roleId='" + this.roleId + '\'' + ", roleName='" + this.roleName + '\'' + ", roleLevel='" + this.roleLevel + '\'' + ", roleBalance=" + this.roleBalance + ", roleCreateTime=" + this.roleCreateTime + ", roleLevelUpTime=" + this.roleLevelUpTime + ", roleProfession='" + this.roleProfession + '\'' + ", serverId='" + this.serverId + '\'' + ", serverName='" + this.serverName + '\'' + ", vip='" + this.vip + '\'' + ", extend='" + this.extend + '\'' + ", combat='" + this.combat + '\'' + ", firstAmount='" + this.firstAmount + '\'' + ", totalAmount='" + this.totalAmount + '\'' + ", onlineSecond='" + this.onlineSecond + '\'' + ", onlinedaySecond='" + this.onlinedaySecond + '\'' + ", roleOnlieTime='" + this.roleOnlieTime + '\'' + '}';
    }
}
