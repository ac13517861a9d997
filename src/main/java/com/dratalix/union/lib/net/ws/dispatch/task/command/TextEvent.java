/*
 * Command event with type code 5 carrying text, which EventRouter sends through the writer's
 * sendText.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

public class TextEvent extends TypedEvent {
    private String text;

    public TextEvent(String text) {
        super(5);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
