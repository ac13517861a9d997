/*
 * Runs a loop that blocks on a shared TaskQueue and hands each item it takes to the EventListener,
 * on this thread. The loop repeats while running is true, and a null from take() is skipped so the
 * loop waits again.
 */
package com.dratalix.union.lib.net.ws.dispatch.consumer;

import com.dratalix.union.lib.net.ws.dispatch.handler.EventListener;
import com.dratalix.union.lib.net.ws.dispatch.queue.TaskQueue;
import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public class ConsumerThread<E extends DelayedTask> extends Thread{
    private EventListener<E> handler;
    private TaskQueue<E> queue;
    private volatile boolean running;

    public ConsumerThread(String name, TaskQueue<E> queue, EventListener<E> handler) {
        super(name);
        this.queue = queue;
        this.running = true;
        this.handler = handler;
    }

    public void dispatch(E item) {
        handler.onEvent(item);
    }

    @Override
    public void run() {
        while (this.running) {
            // take() yields null when the wait was interrupted
            E item = queue.take();
            if (item != null) {
                this.dispatch(item);
            }
        }
    }
}
