package util.rx;

import functions.ThrowingFunction;

// Maps the current value to the value that ends it.
public interface CheckedFunction extends ThrowingFunction {
    /**
     * The checked exception it may throw is caught by ReactiveHelper.completeWithErrorHandler.
     */
    @Override
    Object apply(Object obj);
}
