/*
 * Stand-in for the Tag Manager library, which no registry serves: the pending result of a
 * container load. The container is read from a local resource, so it is ready at once; a callback
 * is still delivered on the main thread, as the library does.
 */
package com.google.android.gms.tagmanager;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

class ContainerLoad extends PendingResult<ContainerHolder> {

    private final ContainerHolder containerHolder;
    private boolean canceled;

    ContainerLoad(ContainerHolder containerHolder) {
        this.containerHolder = containerHolder;
    }

    @Override
    public ContainerHolder await() {
        return containerHolder;
    }

    @Override
    public ContainerHolder await(long time, TimeUnit unit) {
        return containerHolder;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public void setResultCallback(final ResultCallback<? super ContainerHolder> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!canceled) {
                    callback.onResult(containerHolder);
                }
            }
        });
    }

    /** The container is local, so it is delivered before any timeout runs out. */
    @Override
    public void setResultCallback(ResultCallback<? super ContainerHolder> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
    }
}
