/*
 * A mutable static shared by the whole process; the last write to APP_ID wins.
 */
package com.norriria.usrcck.units;

/**
 * 渠道配置：APP_ID 取自 assets/bst_params.json 的 APPID(NorriRiaManager.init 时读入)
 */
public class BstConfig {
    public static String APP_ID = "";
}
