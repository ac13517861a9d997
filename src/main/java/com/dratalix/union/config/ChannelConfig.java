/*
 * Reads channel settings from a shared SdkParams assigned elsewhere: a numeric channel id, raw
 * values by key, and three comma-separated server lists. Every accessor checks params for null
 * first, so calls made before assignment return -1, null or an empty list.
 */
package com.dratalix.union.config;

import android.text.TextUtils;

import com.dratalix.union.params.SdkParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChannelConfig {

    public static SdkParams params;

    public static int getChannelId() {
        if (params != null && params.contains("SQ_UNION_CHANNEL")) {
            return params.getInt("SQ_UNION_CHANNEL");
        }
        // -1 means no channel; RequestParams sends it as the string "-1" in channelId.
        return -1;
    }

    public static String getConfigValue(String key) {
        if (params != null && params.contains(key)) {
            return params.get(key);
        }
        return null;
    }

    public static List<String> getInnerChannelServers() {

        List<String> servers = new ArrayList<>();

        if (params == null) return servers;


        String hosts = params.get("SQ_INNER_CHANNEL_SERVER");

        if (TextUtils.isEmpty(hosts)) return servers;

        // Each call returns a new mutable list. A value like "a,b" yields [a, b]. Entries are not
        // trimmed, and inner empty pieces are kept, so "a,,b" gives three entries with an empty
        // middle one.
        if (hosts.contains(",")) {
            servers.addAll(Arrays.asList(hosts.split(",")));
        } else {
            servers.add(hosts);
        }

        return servers;
    }

    public static List<String> getUnionServers() {
        List<String> servers = new ArrayList<>();

        if (params == null) return servers;

        String hosts = params.get("SQ_UNION_SERVER");

        if (TextUtils.isEmpty(hosts)) return servers;

        if (hosts.contains(",")) {
            servers.addAll(Arrays.asList(hosts.split(",")));
        } else {
            servers.add(hosts);
        }

        return servers;
    }

    public static List<String> getUnionServerHosts() {
        List<String> servers = new ArrayList<>();

        if (params == null) return servers;

        String hosts = params.get("SQ_UNION_SERVER_HOST");

        if (TextUtils.isEmpty(hosts)) return servers;

        if (hosts.contains(",")) {
            servers.addAll(Arrays.asList(hosts.split(",")));
        } else {
            servers.add(hosts);
        }

        return servers;
    }
}
