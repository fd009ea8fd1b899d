package app.callback;

/**
 * What every loader callback gets: an error with the API's code and message, and finish() once
 * the request is over, after success or error.
 */
public interface BaseCallback {
    void error(int code, String msg);

    void finish();
}
