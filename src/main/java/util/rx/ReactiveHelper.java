/*
 * Builds a Completable that finishes when a lifecycle stream reaches the end event for its current
 * state. completeWithErrorHandler peeks the current value and maps it to that end value.
 * completeWith then picks natural ordering for a Comparable end, and completeWhenChanged watches
 * the stream for it.
 */
package util.rx;

import autodispose2.AutoDisposePlugins;
import autodispose2.lifecycle.CorrespondingEventsFunction;
import autodispose2.lifecycle.LifecycleEndedException;
import autodispose2.lifecycle.LifecycleNotStartedException;
import autodispose2.lifecycle.LifecycleScopeProvider;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;

import java.util.Comparator;

public abstract class ReactiveHelper {
    /**
     * Compares a stream value against the end value by casting it to Comparable, which is why
     * completeWith selects it only when the end value is Comparable.
     */
    public static final Comparator naturalOrder = (obj, obj2) -> ((Comparable) obj).compareTo(obj2);

    /**
     * Routes LifecycleEndedException through the global handler when one is set.
     */
    public static CompletableSource complete(LifecycleScopeProvider valueSource) {
        return completeWithErrorHandler(valueSource, true);
    }

    public static CompletableSource completeWhenChanged(Observable values, final Object endValue, final Comparator comparator) {
        // Skips the current value and completes once a later one reaches the end value.
        Predicate reachedEnd = comparator != null
                ? (value -> comparator.compare(value, endValue) >= 0)
                : value -> value.equals(endValue);
        // Example with integers and end value 3: for emissions 1, 2, 4, skip(1) drops the 1, the 2
        // fails 2 >= 3, and the 4 passes, so the Completable completes. Without a comparator, only
        // an equal value ends it.
        return values.skip(1L).takeUntil(reachedEnd).ignoreElements();
    }

    public static CompletableSource completeWithErrorHandler(LifecycleScopeProvider valueSource, boolean useHandler) {
        Object value = valueSource.peekLifecycle();
        CorrespondingEventsFunction endFunction = valueSource.correspondingEvents();
        // A null peek means the lifecycle has not started, and this throws synchronously instead
        // of returning an error Completable.
        if (value == null) {
            throw new LifecycleNotStartedException();
        }
        Object endValue;
        try {
            endValue = endFunction.apply(value);
        } catch (Exception e) {
            // Other exceptions, and LifecycleEndedException when useHandler is false, come back as an
            // error completable.
            if (useHandler && (e instanceof LifecycleEndedException)) {
                Consumer handler = AutoDisposePlugins.getOutsideScopeHandler();
                if (handler == null) {
                    // No outside-scope handler is set, so the ended exception propagates straight
                    // to the caller.
                    throw e;
                }
                try {
                    handler.accept((LifecycleEndedException) e);
                    // The handler absorbed the exception, so the scope counts as already ended and
                    // completes at once.
                    return Completable.complete();
                } catch (Throwable th) {
                    return Completable.error(th);
                }
            }
            return Completable.error(e);
        }
        return completeWith(valueSource.lifecycle(), endValue);
    }

    public static CompletableSource completeWith(Observable values, Object endValue) {
        return completeWhenChanged(values, endValue, endValue instanceof Comparable ? naturalOrder : null);
    }
}
