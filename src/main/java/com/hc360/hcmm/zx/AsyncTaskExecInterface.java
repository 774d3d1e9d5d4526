/*
 * Runs a given AsyncTask with its typed parameters through a single execute call.
 */
package com.hc360.hcmm.zx;

import android.os.AsyncTask;

public interface AsyncTaskExecInterface {
    public <T> void execute(AsyncTask<T, ?, ?> asyncTask, T... t);
}
