/*
 * Turns result items into calls on a SocketListener, choosing the callback from the result's type
 * code. Range results also produce new work: after onRange, a LongEvent built from the start is
 * pushed onto the retry queue with a delay. Pair results arrive with code 4 here, while pair
 * commands use code 2, so the two numbering schemes are separate.
 */
package com.dratalix.union.lib.net.ws.dispatch.handler;

import com.dratalix.union.lib.net.ws.core.SocketListener;
import com.dratalix.union.lib.net.ws.dispatch.engine.QueueWrapper;
import com.dratalix.union.lib.net.ws.dispatch.task.command.LongEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.command.TypedEvent;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ErrorResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.FlagResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.PairResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.RangeResult;
import com.dratalix.union.lib.net.ws.dispatch.task.result.ResultBase;
import com.dratalix.union.lib.net.ws.dispatch.task.result.StringResult;

public class ResultHandler implements EventListener<ResultBase> {
    private SocketListener sink;
    private QueueWrapper<TypedEvent> retryQueue;

    public ResultHandler(SocketListener sink, QueueWrapper<TypedEvent> retryQueue) {
        this.sink = sink;
        this.retryQueue = retryQueue;
    }

    @Override
    public void onEvent(ResultBase result) {
        // There is no case for 3, so a result with code 3, like any code outside 1, 2 and 4 to 8,
        // is ignored. Each cast depends on the constructor code, for example 6 for RangeResult.
        switch (result.getType()) {
            case 1:
                sink.onStart();
                break;
            case 2: {
                sink.onError(((ErrorResult) result).getError());
                break;
            }
            case 4:
                PairResult pairResult = (PairResult) result;
                sink.onStatus(pairResult.getCode(), pairResult.getMessage());
                break;
            case 5:
                sink.onText(((StringResult) result).getText());
                break;
            case 6:
                RangeResult rangeResult = (RangeResult) result;
                sink.onRange(rangeResult.getStart(), rangeResult.getEnd());
                // queue a follow-up event delayed by the range end
                retryQueue.push(new LongEvent(rangeResult.getStart()), rangeResult.getEnd());
                break;
            case 7:
                FlagResult flagResult = (FlagResult) result;
                sink.onFlag(flagResult.getText(), flagResult.getFlag());
                break;
            case 8:
                sink.onStop();
                break;
            default:
                break;
        }
    }
}
