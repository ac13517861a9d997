package com.dratalix.union.lib.net.ws.dispatch.task;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * Delay is measured in milliseconds from construction. Flagged tasks sort ahead of unflagged ones.
 */
public abstract class DelayedTask implements Delayed {
    private long createdAt;
    private long delay;
    private boolean cancelled;

    public DelayedTask() {
        createdAt = System.currentTimeMillis();
        cancelled = false;
    }

    @Override
    public int compareTo(Delayed obj) {
        // flagged tasks are ordered ahead of unflagged ones, the rest by remaining delay
        if (obj instanceof DelayedTask) {
            DelayedTask another = (DelayedTask) obj;
            if (this.cancelled && !another.cancelled) {
                return -1;
            }
            if (!this.cancelled && another.cancelled) {
                return 1;
            }
        }
        return Long.compare(
            this.getDelay(TimeUnit.MILLISECONDS),
            obj.getDelay(TimeUnit.MILLISECONDS)
        );
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // Counts from createdAt, not from when setDelay ran. A task created at t=1000 with delay
        // 500 and read at t=1200 returns 300. unit is ignored, so the result is always
        // milliseconds.
        return delay - (System.currentTimeMillis() - createdAt);
    }
}
