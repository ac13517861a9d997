/*
 * Command event with type code 2 carrying an int code and a message, which EventRouter forwards
 * together to the writer's sendStatus.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

public class PairEvent extends TypedEvent {
    private int code;
    private String message;

    public PairEvent(int code, String message) {
        super(2);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
