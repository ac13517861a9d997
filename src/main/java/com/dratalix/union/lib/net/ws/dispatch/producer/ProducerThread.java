/*
 * Implements Sink by writing straight into the shared TaskQueue on whichever thread calls push.
 * Its run body is empty, so a started thread ends at once and only the push methods do work. A
 * plain push is due at once, and push with ms is due after that many milliseconds.
 */
package com.dratalix.union.lib.net.ws.dispatch.producer;

import com.dratalix.union.lib.net.ws.dispatch.queue.TaskQueue;
import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public class ProducerThread<E extends DelayedTask> extends Thread implements Sink<E> {
    private TaskQueue<E> queue;
    private volatile boolean running;

    public ProducerThread(String name, TaskQueue<E> queue) {
        super(name);
        this.queue = queue;
        this.running = true;
    }

    @Override
    public void push(E item) {
        this.queue.push(item);
    }

    @Override
    public void push(E item, long ms) {
        this.queue.push(item, ms);
    }

    @Override
    public void run() {
        // nothing to do: items are pushed directly from the caller's thread
    }
}
