/*
 * Fixes the orientation to VERTICAL and uses DividerItemDecoration's default divider drawable.
 */
package app.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * Divider line between the rows of a list.
 */
public class ListDecoration extends DividerItemDecoration {
    public ListDecoration(Context context) {
        super(context, VERTICAL);
    }
}
