/*
 * Base for command events: a delayed task tagged with the int code that EventRouter switches on.
 * Its package-private constructor lets only classes in this package set a code.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.command;

import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public class TypedEvent extends DelayedTask {
    private int type;

    TypedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
