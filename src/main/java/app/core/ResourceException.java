/*
 * The message is looked up through AppState.mainActivity at construction, so that field must be
 * set first; resId keeps the id for callers.
 */
package app.core;

/**
 * An error whose message is the text of a string resource.
 */
public class ResourceException extends Exception {
    public final int resId;

    public ResourceException(int resId) {
        super(AppState.mainActivity.getString(resId));
        this.resId = resId;
    }
}
