/*
 * Implements ISdkInner as a thin façade. Two methods read or write static fields of
 * com.obnetia.framework.PrileLorConfig by reflection, and the rest forward to static helpers in
 * DcHttp and DcDeviceUtil, to the DcOaid singleton, or start ProxyService. No state is kept here:
 * config values live in PrileLorConfig's static fields, so a value stored through setDcConfig is
 * what later getDcConfig calls return.
 */
package com.obnetia.framework.host;

import android.app.Activity;
import android.content.Intent;

import com.obnetia.framework.funHttp.httputil.DcHttp;
import com.obnetia.framework.plugin.DcOaid;
import com.obnetia.framework.util.DcDeviceUtil;
import com.prilelor.Sinterface.ISdkInner;
import com.prilelor.plugin.server.ProxyService;

import java.lang.reflect.Field;

/**
 * 对外方法代理实现类
 */
public class ProxyImpl implements ISdkInner {

    /**
     * Reads a static field of PrileLorConfig by name through reflection; property must name a static
     * field.
     */
    @Override
    public Object getDcConfig(String property) {
        // This stays null when the class or field is missing or inaccessible, so callers cannot
        // tell a failed lookup from a field that really holds null.
        Object value = null;
        try {
            Class clazz = Class.forName("com.obnetia.framework.PrileLorConfig");
            Field field = clazz.getDeclaredField(property);
            field.setAccessible(true);
            // Primitive fields come back boxed; for example, an int field is returned as an
            // Integer.
            value = field.get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Writes a static field of PrileLorConfig by name; value must fit the field's declared type.
     */
    @Override
    public void setDcConfig(String property, Object value) {
        try {
            Class clazz = Class.forName("com.obnetia.framework.PrileLorConfig");
            Field field = clazz.getDeclaredField(property);
            field.setAccessible(true);
            // A value of the wrong type makes Field.set throw IllegalArgumentException, which is
            // not caught and reaches the caller, whereas a missing field is only logged.
            field.set(null, value);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void readAdChannel() {
        DcHttp.readAdChannel();
    }

    @Override
    public String getChannelId() {
        return DcHttp.getChannelId();
    }

    @Override
    public void startService(Activity activity, String type) {
        // The type string travels as the "serviceName" extra of an explicit Intent for
        // ProxyService, which is started from the given activity.
        activity.startService(new Intent(activity, ProxyService.class).putExtra("serviceName", type));
    }

    @Override
    public void startOaid() {
        DcOaid.getInstance().startRun();
    }

    @Override
    public String getGUIDDeviceId() {
        return DcDeviceUtil.getGUIDDeviceId();
    }

    @Override
    public String getImei() {
        return DcDeviceUtil.getImei();
    }

    @Override
    public String getOaid() {
        return DcOaid.getInstance().getOaid();
    }

    @Override
    public void initCleanImei26() {
        DcDeviceUtil.initCleanImei26();
    }

}
