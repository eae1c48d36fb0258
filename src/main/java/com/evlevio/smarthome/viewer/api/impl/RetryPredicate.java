/*
 * Decides for each error whether LinkTask polling retries: a one-second timer makes retryWhen
 * resubscribe, while an error ends the chain.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.business.impl.NativeUser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class RetryPredicate implements Function<Throwable, ObservableSource<?>> {
    final RetryHandler handler;

    RetryPredicate(RetryHandler handler) {
        this.handler = handler;
    }

    // retries up to 30 times, one second apart, cancelling the pending request each time
    @Override
    public ObservableSource<?> apply(Throwable throwable) {
        // Checked before counting, so a disconnected task neither logs nor increments the counter.
        if (!handler.linkTask.connected) {
            return Observable.error(new Throwable("retry_fail"));
        }
        ZJLog.e(handler.linkTask.tag, "link not ready retry:" + handler.retryCount);
        handler.retryCount++;
        // The counter starts at 0 and is incremented before this test, so errors 1 through 30
        // retry and the 31st fails; it is never reset.
        if (handler.retryCount <= 30) {
            NativeUser.getInstance().cancelRequest(handler.linkTask.taskId);
            return Observable.timer(1000, TimeUnit.MILLISECONDS);
        } else {
            return Observable.error(new Throwable("retry_fail"));
        }
    }
}
