/*
 * Static helpers that each take a ListeningExecutorService as the first argument and call its
 * matching submit overload, returning the Future unchanged with no state kept between calls.
 */
package com.google.common.util.concurrent;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

@SynthesizedClassV2(kind = 8, versionHash = "ea87655719898b9807d7a88878e9de051d12af172d2fab563c9881b5e404e7d4")
public final /* synthetic */ class ListeningExecutorService$_CC {
    /**
     * A Runnable yields no value, so under the ExecutorService contract the returned future
     * completes with null.
     */
    public static Future $default$submit(ListeningExecutorService listeningExecutorService, Runnable runnable) {
        return listeningExecutorService.submit(runnable);
    }

    /**
     * The given object is passed through as the value the future yields once the runnable
     * finishes.
     */
    public static Future $default$submit(ListeningExecutorService listeningExecutorService, Runnable runnable, @ParametricNullness Object obj) {
        return listeningExecutorService.submit(runnable, obj);
    }

    public static Future $default$submit(ListeningExecutorService listeningExecutorService, Callable callable) {
        return listeningExecutorService.submit(callable);
    }
}
