/*
 * An SdkTask whose request id comes from a Controllable rather than a native call.
 * connect(Controllable) polls getState on the main thread and stores the result as taskId; while
 * it equals the ERR value RetryHandler retries, and once another value arrives the controllable is
 * started, or stopped if retrying gives up.
 */
package com.evlevio.smarthome.viewer.api.impl;

import com.evlevio.smarthome.viewer.api.ZJLog;
import com.evlevio.smarthome.viewer.callback.IBaseCallback;
import com.evlevio.smarthome.viewer.constant.ErrorEnum;
import com.evlevio.smarthome.viewer.sharing.control.Controllable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LinkTask extends SdkTask {

    final String tag = LinkTask.class.getSimpleName();
    /**
     * Set by connect(Controllable); RetryPredicate fails at once while it is false, so only a
     * connected task is retried.
     */
    boolean connected;

    /** Attaches the result callback; same as setCallback. */
    public void connect(IBaseCallback callback) {
        setCallback(callback);
    }

    public void connect(Controllable controllable) {
        connected = true;
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // an ERR task id means the link is not ready yet; RetryHandler resubscribes
                taskId = controllable.getState();
                if (taskId == ErrorEnum.ERR.intValue()) {
                    // The Throwable carries no detail; it only serves to trigger retryWhen.
                    e.onError(new Throwable());
                } else {
                    e.onComplete();
                }
            }
        })
        .retryWhen(new RetryHandler(this))
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable t) {
                ZJLog.e(tag, "request error:" + t.toString());
                if (controllable != null) {
                    // Reached when RetryPredicate gives up, after its retry limit or when the task
                    // is not connected.
                    controllable.stop();
                }
            }

            @Override
            public void onComplete() {
                if (controllable != null) {
                    controllable.start();
                }
            }
        });
    }
}
