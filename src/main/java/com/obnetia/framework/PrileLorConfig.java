/*
 * Holds login, game identity, role and init/login state as public static fields that other classes
 * read and write directly. The instance methods only fill or set these statics. loadConfig must
 * run before the JYSL_ fields are read, or they stay null.
 */
package com.obnetia.framework;

import com.obnetia.framework.bean.DcRoleParam;
import com.obnetia.framework.util.PlatformConfig;

/**
 * SDK 运行时状态。插件经 ProxyImpl 按字段名反射读写，所以字段都是静态的，名字不能改。
 */
public class PrileLorConfig {
    private static final PrileLorConfig sInstance = new PrileLorConfig();

    /**
     * Filled by PartnerController.saveLogin after the server verifies a login.
     */
    public static String sUid;
    public static String sToken;
    public static String sAccount;

    public static String JYSL_GAMEID;
    public static String JYSL_PARTNERID;
    public static String JYSL_CHANNEL_ID;

    /**
     * Last role info reported for each of the three role events: create, enter, level-up.
     */
    public static DcRoleParam onCreateRoleInfo;
    public static DcRoleParam onEnterRoleInfo;
    public static DcRoleParam onLevelUpRoleInfo;

    public static boolean sIsInit;
    public static boolean sIsLogin;

    public static PrileLorConfig getInstance() {
        return sInstance;
    }

    /**
     * 游戏标识取自 PlatformConfig，两处的值保持一致
     */
    public void loadConfig() {
        PlatformConfig config = PlatformConfig.getInstance();
        // Missing keys become "" rather than null.
        JYSL_GAMEID = config.getData("JYSL_GAMEID", "");
        JYSL_PARTNERID = config.getData("JYSL_PARTNERID", "");
        JYSL_CHANNEL_ID = config.getData("JYSL_CHANNEL_ID", "");
    }

    public void setIsInit(boolean isInit) {
        sIsInit = isInit;
    }

    public void setIsLogin(boolean isLogin) {
        sIsLogin = isLogin;
    }
}
