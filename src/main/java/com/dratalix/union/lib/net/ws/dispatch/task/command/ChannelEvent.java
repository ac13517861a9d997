/*
 * Command event with type code 1 carrying a Channel, which EventRouter opens on the writer under
 * the channel's id.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

import com.dratalix.union.lib.net.ws.core.Channel;

public class ChannelEvent extends TypedEvent {
    private Channel channel;

    public ChannelEvent(Channel channel) {
        super(1);
        this.channel = channel;
    }

    public Channel getChannel() {
        return channel;
    }
}
