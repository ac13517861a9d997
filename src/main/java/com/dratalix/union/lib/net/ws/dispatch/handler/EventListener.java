/*
 * Callback that a consumer thread invokes for each item it takes off its queue.
 */
package com.dratalix.union.lib.net.ws.dispatch.handler;

import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public interface EventListener<E extends DelayedTask> {
    void onEvent(E item);
}
