package core;

import app.core.AppState;

/** The shared state, under the name the order screens use. */
public class AppConstants extends AppState {
}
