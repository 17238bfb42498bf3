/*
 * Immutable: ServerRequestThread makes one per request, and callers check error before reading
 * value as a reply.
 */
package app.core;

/**
 * Outcome of a server request: the reply body, or the error message when error is set.
 */
public class CallResult {
    public final boolean error;
    public final String value;

    public CallResult(boolean error, String value) {
        this.error = error;
        this.value = value;
    }
}
