/*
 * Builds one TaskQueue shared by a producer thread and a daemon consumer thread, and exposes the
 * producer's push through the Sink interface. The consumer calls the given listener for each item
 * as it falls due. Call start before push, because delegate stays null until start sets it.
 */
package com.dratalix.union.lib.net.ws.dispatch.engine;

import com.dratalix.union.lib.net.ws.dispatch.consumer.ConsumerThread;
import com.dratalix.union.lib.net.ws.dispatch.handler.EventListener;
import com.dratalix.union.lib.net.ws.dispatch.producer.ProducerThread;
import com.dratalix.union.lib.net.ws.dispatch.producer.Sink;
import com.dratalix.union.lib.net.ws.dispatch.queue.TaskQueue;
import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public class QueueWrapper<E extends DelayedTask> implements Sink<E> {
    private Sink<E> delegate;
    private ProducerThread<E> producer;
    private ConsumerThread<E> consumer;
    
    private void setDelegate(Sink<E> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void push(E item) {
        delegate.push(item);
    }

    @Override
    public void push(E item, long delay) {
        delegate.push(item, delay);
    }

    public void start(String name, EventListener<E> handler) {
        TaskQueue<E> queue = new TaskQueue<>();
        producer = new ProducerThread<>("wsgo-" + name + "-producer", queue);
        consumer = new ConsumerThread<>("wsgo-" + name + "-consumer", queue, handler);

        // Daemon, so the consumer's endless loop does not by itself keep the JVM running.
        consumer.setDaemon(true);
        producer.start();
        consumer.start();

        // Set last, once both threads have started, so that pushes reach the shared queue.
        setDelegate(producer);
    }
}
