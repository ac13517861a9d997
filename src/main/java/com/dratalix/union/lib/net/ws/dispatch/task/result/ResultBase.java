/*
 * Base for result items: a delayed task tagged with the int code that ResultHandler switches on to
 * pick a listener callback.
 */
package com.dratalix.union.lib.net.ws.dispatch.task.result;

import com.dratalix.union.lib.net.ws.dispatch.task.DelayedTask;

public class ResultBase extends DelayedTask {
    private int type;

    public ResultBase(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
