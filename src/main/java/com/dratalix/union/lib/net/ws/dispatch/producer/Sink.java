/*
 * In the shown implementations, push makes an item due at once and push with ms delays it.
 */
package com.dratalix.union.lib.net.ws.dispatch.producer;

import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public interface Sink<E extends DelayedTask> {
    public void push(E item);
    public void push(E item, long ms);
}
