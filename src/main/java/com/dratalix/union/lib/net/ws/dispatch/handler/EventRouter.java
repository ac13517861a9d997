/*
 * Routes command events to a SocketWriter, choosing the writer call from the event's numeric type.
 * The writer is built with the result queue passed to the constructor. Each type code matches one
 * subclass constructor: 1 is channel, 2 is pair, 3 is long, 4 is timeout and 5 is text.
 */
package com.dratalix.union.lib.net.ws.dispatch.handler;

import com.dratalix.union.lib.net.ws.dispatch.engine.QueueWrapper;
import com.dratalix.union.lib.net.ws.dispatch.task.command.ChannelEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.LongEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.PairEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TextEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TimeoutEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TypedEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ResultBase;

public class EventRouter implements EventListener<TypedEvent> {
    private com.dratalix.union.lib.net.ws.transport.SocketWriter writer;

    public EventRouter(QueueWrapper<ResultBase> resultQueue) {
        this.writer = new com.dratalix.union.lib.net.ws.transport.SocketWriter(resultQueue);
    }

    private void handleTimeout(TimeoutEvent event) {
        writer.setTimeout(event.getTimeout(), event.getUnit());
    }

    private void handleChannel(ChannelEvent event) {
        // The channel's id and the channel itself are passed to open, with false as the third
        // argument.
        writer.open(event.getChannel().id, event.getChannel(), false);
    }

    private void handlePair(PairEvent event) {
        writer.sendStatus(event.getCode(), event.getMessage());
    }

    private void handleLong(LongEvent event) {
        // Here the value can come from a RangeResult start, because ResultHandler builds a
        // LongEvent from it.
        writer.schedule(event.getValue());
    }

    private void handleText(TextEvent event) {
        writer.sendText(event.getText());
    }

    @Override
    public void onEvent(TypedEvent event) {
        // Each cast depends on the subclass constructor having set the matching code. Codes
        // outside 1 to 5 fall to default and are dropped without any call.
        switch (event.getType()) {
            case 1:
                this.handleChannel((ChannelEvent) event);
                break;
            case 2:
                this.handlePair((PairEvent) event);
                break;
            case 3:
                this.handleLong((LongEvent) event);
                break;
            case 4:
                this.handleTimeout((TimeoutEvent) event);
                break;
            case 5:
                this.handleText((TextEvent) event);
                break;
            default:
                break;
        }
    }
}
