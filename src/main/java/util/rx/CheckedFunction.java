package util.rx;

import io.reactivex.rxjava3.functions.Function;

// Maps the current value to the value that ends it.
public interface CheckedFunction extends Function {
    /**
     * The checked exception it may throw is caught by ReactiveHelper.completeWithErrorHandler.
     */
    @Override
    Object apply(Object obj);
}
