/*
 * Reads channel settings from the static SdkParams provider, which must be assigned before these
 * calls return real values. With no provider or a missing key, the channel id is -1, a meta value
 * is null and the server lists are empty.
 */
package com.dratalix.union.config2;

import android.text.TextUtils;

import com.dratalix.union.params.SdkParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelConfig {
    public static SdkParams provider;

    public static int getChannelId() {
        if (provider != null && provider.contains("SQ_UNION_CHANNEL")) {
            return provider.getInt("SQ_UNION_CHANNEL");
        }
        return -1;
    }

    public static String getMetaValue(String metaKey) {
        if (provider != null && provider.contains(metaKey)) {
            return provider.get(metaKey);
        }
        return null;
    }


    /**
     * The host setting is split on commas with no trimming, e.g. "a,b" gives "a" and "b", while
     * "a, b" gives "a" and " b" with a leading space. A single host becomes a one-item list, and
     * getUnionServers applies the same rule.
     */
    public static List<String> getInnerServers() {
        List<String> servers = new ArrayList<>();
        String host;
        if (provider != null) {
            host = provider.get("SQ_INNER_CHANNEL_SERVER");
            if (!TextUtils.isEmpty(host)) {
                if (host.contains(",")) {
                    servers.addAll(Arrays.asList(host.split(",")));
                } else {
                    servers.add(host);
                }
            }
        }

        return servers;
    }

    public static List<String> getUnionServers() {
        List<String> servers = new ArrayList<>();
        String host;
        if (provider != null) {
            host = provider.get("SQ_UNION_SERVER_HOST");
            if (!TextUtils.isEmpty(host)) {
                if (host.contains(",")) {
                    servers.addAll(Arrays.asList(host.split(",")));
                } else {
                    servers.add(host);
                }
            }
        }
        return servers;
    }


}
