/*
 * Wraps a DelayQueue so items come out only after their delay has passed, in the order set by
 * DelayedTask.
 */
package com.dratalix.union.lib.net.ws.dispatch.queue;

import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;
import com.dratalix.union.util2.Logger;
import java.util.concurrent.DelayQueue;

public class TaskQueue<E extends DelayedTask> {
    private DelayQueue<E> queue;

    public TaskQueue() {
        queue = new DelayQueue<>();
    }

    public E take() {
        try {
            // Blocks until the head item is due.
            return queue.take();
        } catch (InterruptedException e) {
            Logger.info("message queue loop stop");
            return null;
        }
    }
    
    public void push(E item) {
        // Zero delay makes the item due from its creation time.
        push(item, 0L);
    }
    
    public void push(E item, long ms) {
        // The delay is set before put so the item takes its place in the queue by its final due
        // time.
        item.setDelay(ms);
        queue.put(item);
    }
}
