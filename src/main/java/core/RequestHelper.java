package core;

import app.core.AppUtils;

/** The shared helpers, under the name the order screens use. */
public class RequestHelper extends AppUtils {
}
