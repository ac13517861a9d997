/*
 * Base plugin contract: a plugin type constant and a function-support query.
 */
package com.dratalix.union.open.plugin;

public interface IPlugin {
    public static final int PLUGIN_TYPE_CHANNEL_SDK = 1;

    public boolean isSupport(int functionCode);
}
