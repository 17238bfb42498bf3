package core;

import app.core.ResourceException;

/** A string resource error, under the name the order screens use. */
public class MessageException extends ResourceException {
    public MessageException(int resId) {
        super(resId);
    }
}
