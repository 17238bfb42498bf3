package app.base;

import androidx.activity.ComponentActivity;

/**
 * Base class of the app's screens: a ComponentActivity, so screens can register for activity
 * results.
 */
public class ComponentHost extends ComponentActivity {
}
