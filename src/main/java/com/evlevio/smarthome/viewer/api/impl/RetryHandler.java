/*
 * Plugs into retryWhen: each error from the polled source is mapped by a RetryPredicate, which
 * shares this handler's retry counter and task reference across attempts.
 */
package com.evlevio.smarthome.viewer.api.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

class RetryHandler implements Function<Observable<Throwable>, ObservableSource<?>> {
    int retryCount;
    final LinkTask linkTask;

    RetryHandler(LinkTask linkTask) {
        this.linkTask = linkTask;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> flow) {
        return flow
                .flatMap(new RetryPredicate(this));
    }
}
