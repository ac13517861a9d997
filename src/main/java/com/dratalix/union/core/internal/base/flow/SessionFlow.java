/*
 * Pairs a SessionConfig with the SdkContext it runs in. Both references are fixed by the
 * constructor and cannot change afterwards.
 */
package com.dratalix.union.core.internal.base.flow;

import com.dratalix.union.core.internal.base.SdkContext;

/**
 * A session's flow: its settings in its context (used only by session/, which nothing starts).
 */
public class SessionFlow {
    private final SessionConfig config;
    private final SdkContext context;

    public SessionFlow(SessionConfig config, SdkContext context) {
        this.config = config;
        this.context = context;
    }
}
