/*
 * Exercises the dispatch engine with no SDK around it: commands pushed on the tx queue go to an
 * EventRouter, which passes results to the rx queue, where a ResultHandler turns them into
 * SocketListener calls. The listener records each call as a string in a blocking queue, so a test
 * checks the exact order of callbacks with timed polls. Tests that need the engine call
 * startEngine first, and StandInServer is started once for the whole class.
 */
package com.dratalix.union.lib.net.ws.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dratalix.union.config.websocket.lib.core.DefaultSocketFactory;
import com.dratalix.union.lib.net.ws.core.Channel;
import com.dratalix.union.lib.net.ws.core.SocketListener;
import com.dratalix.union.lib.net.ws.dispatch.engine.QueueWrapper;
import com.dratalix.union.lib.net.ws.dispatch.handler.EventRouter;
import com.dratalix.union.lib.net.ws.dispatch.handler.ResultHandler;
import com.dratalix.union.lib.net.ws.dispatch.task.command.ChannelEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.PairEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TextEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TimeoutEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TypedEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ResultBase;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/**
 * The dispatch engine on its own: commands through EventRouter to the socket writer, results
 * through ResultHandler to a recording listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DispatchEngineTest {
    /**
     * Written by the listener on the engine's threads and read by the test thread, so a blocking
     * queue lets the test wait with a timeout; a call such as onRange(1, 0) is stored as "range 1
     * 0".
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private QueueWrapper<TypedEvent> tx;

    @BeforeClass
    public static void server() {
        StandInServer.start();
    }

    /**
     * rx is created and started first, so the router built for tx is handed a result queue that
     * already has its handler running.
     */
    private void startEngine() {
        tx = new QueueWrapper<>();
        QueueWrapper<ResultBase> rx = new QueueWrapper<>();
        rx.start("rx-test", new ResultHandler(new SocketListener() {
            public void onStart() { events.add("start"); }
            public void onError(Throwable error) { events.add("error"); }
            public void onStatus(int code, String message) { events.add("status " + code + " " + message); }
            public void onText(String text) { events.add("text " + text); }
            public void onRange(long start, long end) { events.add("range " + start + " " + end); }
            public void onFlag(String text, boolean flag) { events.add("flag " + text + " " + flag); }
            // onStop is recorded under the name "pong", which is the event the ping test waits
            // for.
            public void onStop() { events.add("pong"); }
        }, tx));
        tx.start("tx-test", new EventRouter(rx));
    }

    private String next(long seconds) throws InterruptedException {
        // Returns null when nothing arrives within the timeout, and the asserts below compare
        // against that null.
        return events.poll(seconds, TimeUnit.SECONDS);
    }

    /**
     * Drops every event that starts with skip: nextNot("pong", 5) steps over any number of pongs.
     * Each poll gets the full timeout, so the total wait can be longer than seconds, and a null
     * from a timed-out poll ends the loop.
     */
    private String nextNot(String skip, long seconds) throws InterruptedException {
        String e;
        do {
            e = next(seconds);
        } while (e != null && e.startsWith(skip));
        return e;
    }

    @Test
    public void delayIsGivenInTheUnitAsked() {
        TextEvent task = new TextEvent("later");
        // Only part of a millisecond passes between the set and the reads, so 3000 ms can read
        // back as 2999 ms, which truncates to 2 seconds; that is why 2 is allowed.
        task.setDelay(3000);
        long seconds = task.getDelay(TimeUnit.SECONDS);
        long nanos = task.getDelay(TimeUnit.NANOSECONDS);
        assertTrue("seconds: " + seconds, seconds >= 2 && seconds <= 3);
        assertTrue("nanos: " + nanos, nanos > 2_000_000_000L && nanos <= 3_000_000_000L);
    }

    @Test
    public void delayedTaskWaitsAndSameTimeTasksKeepTheirOrder() throws Exception {
        startEngine();
        long t0 = System.currentTimeMillis();
        // Pushed first but delayed 400 ms, so the 40 tasks with no delay must all come out ahead
        // of it, still in the order they were pushed; each TextEvent comes back as a flag event
        // with false.
        tx.push(new TextEvent("late"), 400);
        List<String> sent = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            tx.push(new TextEvent("m" + i));
            sent.add("flag m" + i + " false");
        }
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            got.add(next(5));
        }
        assertEquals(sent, got);
        assertEquals("flag late false", next(5));
        // Shows that the delayed task really waited its 400 ms and did not just fall behind the
        // others.
        assertTrue(System.currentTimeMillis() - t0 >= 400);
    }

    @Test
    public void timeoutEventSetsThePingInterval() throws Exception {
        startEngine();
        // Queued ahead of the ChannelEvent, so the one-second interval is handled before the
        // channel opens.
        tx.push(new TimeoutEvent(1, TimeUnit.SECONDS));
        tx.push(new ChannelEvent(new Channel(1, "ws://127.0.0.1:" + StandInServer.WS_PORT + "/union",
                5000, DefaultSocketFactory.create(), null)));
        assertEquals("start", next(5));
        // pings go out every second, so pongs come long before the 60 s default
        assertEquals("pong", next(4));
        tx.push(new PairEvent(1000, "bye"));
        // Pongs can still arrive before the close, so they are skipped while waiting for the
        // status.
        assertEquals("status 1000 bye", nextNot("pong", 5));
    }

    @Test
    public void failedConnectRetriesByPolicyUntilClosed() throws Exception {
        startEngine();
        // nothing listens on this port
        tx.push(new ChannelEvent(new Channel(2, "ws://127.0.0.1:" + (StandInServer.WS_PORT + 17) + "/union",
                2000, DefaultSocketFactory.create(), attempt -> attempt < 2 ? 0L : 300L)));
        // The policy gives a delay of 0 for attempts 0 and 1 and 300 for attempt 2 onward, which
        // the range events show as "range 0 0", "range 1 0", "range 2 300", each after that
        // attempt's error. nextNot skips a retry error that may land before the close is handled,
        // and the 2-second poll then checks that the 300 ms retry reports no new range.
        assertEquals("error", next(5));
        assertEquals("range 0 0", next(5));
        assertEquals("error", next(5));
        assertEquals("range 1 0", next(5));
        assertEquals("error", next(5));
        assertEquals("range 2 300", next(5));
        tx.push(new PairEvent(1000, "stop"));
        assertEquals("status 1000 stop", nextNot("error", 5));
        // the retry that was due after the close makes no further attempt
        String after = next(2);
        assertTrue("after close: " + after, after == null || !after.startsWith("range"));
    }
}
