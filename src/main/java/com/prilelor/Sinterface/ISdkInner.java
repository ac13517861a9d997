/*
 * Config values travel as Object keyed by name, so both sides have to agree on each value's type.
 * Device identifiers come back as plain strings.
 */
package com.prilelor.Sinterface;

import android.app.Activity;

/**
 * 宿主提供给插件的内部能力：按名字读写配置、广告渠道、设备标识与启动插件 service。
 */
public interface ISdkInner {

    Object getDcConfig(String name);

    void setDcConfig(String name, Object value);

    void readAdChannel();

    String getChannelId();

    void startService(Activity activity, String serviceName);

    void startOaid();

    String getGUIDDeviceId();

    String getImei();

    String getOaid();

    void initCleanImei26();
}
