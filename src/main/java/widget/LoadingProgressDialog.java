/*
 * Adds nothing to LoadingDialog; needAnim keeps its default, true, so the mark rotates on every
 * show.
 */
package widget;

import android.content.Context;

import widget.dialog.LoadingDialog;

/**
 * The loading dialog of fragments and fragment screens: its mark always turns.
 */
public class LoadingProgressDialog extends LoadingDialog {

    public LoadingProgressDialog(Context context) {
        super(context);
    }
}
