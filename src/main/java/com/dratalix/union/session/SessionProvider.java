/*
 * Declares a session source exposing its record, a start call and a tag.
 */
package com.dratalix.union.session;

import com.dratalix.union.core.internal.base.SessionRecord;

public interface SessionProvider {
    SessionRecord getRecord();

    void start();

    String getTag();
}
