package com.proj.minecraftskins.util;

import android.os.AsyncTask;

/**
 * Runs a task on the thread pool, so a long download does not hold up the others.
 */
public class TaskRunner {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // Tasks run in parallel, so they may finish in any order.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
