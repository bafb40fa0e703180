package com.google.android.gms.common.api;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Play services' PendingResult (com.google.android.gms.common.api). It holds
 * the work that yields the result and runs it once, on the thread that asks for it: await blocks
 * until the work is done, setResultCallback hands the result to the callback at once.
 */
public class PendingResult<R> {

    private final Callable<R> work;
    private R result;

    public PendingResult(Callable<R> work) {
        this.work = work;
    }

    private synchronized R result() {
        if (result == null) {
            try {
                result = work.call();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    /**
     * The work runs on the calling thread, so it is always done within the given time.
     */
    public R await(long time, TimeUnit unit) {
        return result();
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result());
    }
}
