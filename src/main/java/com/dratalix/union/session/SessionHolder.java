/*
 * Keeps the SDK context and, at construction, builds a SessionFlow from the session config and
 * that context. Both fields are protected so subclasses can use them.
 */
package com.dratalix.union.session;

import com.dratalix.union.core.internal.base.SdkContext;
import com.dratalix.union.core.internal.base.flow.SessionConfig;
import com.dratalix.union.core.internal.base.flow.SessionFlow;

public class SessionHolder implements Session {
    protected SdkContext config;
    protected SessionFlow flow;

    public SessionHolder(SdkContext config, SessionConfig sessionConfig) {
        this.config = config;
        flow = new SessionFlow(sessionConfig, config);
    }
}
