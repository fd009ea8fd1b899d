package reactive;

import io.reactivex.rxjava3.core.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * A Flowable subscriber that takes every item as it comes; subclasses handle onNext and onError,
 * and completion needs nothing.
 */
public abstract class SimpleSubscriber<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        // Requesting Long.MAX_VALUE lifts backpressure, so items arrive as fast as the source
        // emits them.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {
    }
}
