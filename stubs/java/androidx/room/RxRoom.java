/*
 * Stand-in for room-rxjava2's androidx.room.RxRoom (room-rxjava2 that sits with room-runtime 2.6.1
 * is not served here). Only createSingle, which the DAO implementations call.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    /**
     * A Single that runs the query when subscribed, on the subscribing thread.
     */
    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.fromCallable(callable);
    }
}
