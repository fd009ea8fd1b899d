package app.fragment;

/**
 * Per-call options handed to the region fragment factories; the callers pass empty instances.
 */
public interface FragmentConfig {
}
