package util.rx;

import errors.ErrorHandlers;
import functions.ErrorConsumer;
import functions.ValuePredicate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.g_2;

import java.util.Comparator;

public abstract class ReactiveHelper {
    /**
     * Casts the first argument to Comparable, so values that are not Comparable fail with
     * ClassCastException at compare time.
     */
    public static final Comparator naturalOrder = (obj, obj2) -> ((Comparable) obj).compareTo(obj2);

    /**
     * Routes HandledException through the global handler when one is set.
     */
    public static g_2 complete(ValueSource valueSource) {
        return completeWithErrorHandler(valueSource, true);
    }

    /**
     * With no comparator, completion needs exact equality, so a value that overshoots the end
     * value never completes the stream.
     */
    public static g_2 completeWhenChanged(Observable values, final Object endValue, final Comparator comparator) {
        // Skips the current value and completes once a later one reaches the end value.
        ValuePredicate reachedEnd = comparator != null
                ? (value -> comparator.compare(value, endValue) >= 0)
                : value -> value.equals(endValue);
        // skip(1) drops the value present at subscription so the stream cannot finish straight
        // away.
        return values.skip(1L).takeUntil(reachedEnd).ignoreElements();
    }

    public static g_2 completeWithErrorHandler(ValueSource valueSource, boolean useHandler) {
        Object value = valueSource.peekValue();
        CheckedFunction endFunction = valueSource.endFunction();
        // This check runs after endFunction() is fetched, so a null value is reported even when
        // the end function would fail.
        if (value == null) {
            throw new NullValueException();
        }
        Object endValue;
        try {
            endValue = endFunction.apply(value);
        } catch (Exception e) {
            // Other exceptions, and HandledException when useHandler is false, come back as an
            // error completable.
            if (useHandler && (e instanceof HandledException)) {
                ErrorConsumer handler = ErrorHandlers.getHandler();
                if (handler == null) {
                    // With no handler installed, the exception is rethrown to the caller and not
                    // returned as a completable.
                    throw e;
                }
                try {
                    handler.accept((HandledException) e);
                    // Once the handler accepts the error, the result completes normally.
                    return io.reactivex.rxjava3.core.b.c();
                } catch (Throwable th) {
                    // A failure inside the handler becomes the completable's error.
                    return io.reactivex.rxjava3.core.b.f(th);
                }
            }
            return io.reactivex.rxjava3.core.b.f(e);
        }
        return completeWith(valueSource.values(), endValue);
    }

    public static g_2 completeWith(Observable values, Object endValue) {
        // Comparable end values complete on the first value at or past them; others complete only
        // on an equal value.
        return completeWhenChanged(values, endValue, endValue instanceof Comparable ? naturalOrder : null);
    }
}
