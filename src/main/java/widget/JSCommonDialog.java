/*
 * Builds a title-less dialog from the dialog_common layout, filling its title, message and single
 * button from string resource ids. The Builder only records values; create makes the dialog and
 * binds them all at once, so setter calls after create change nothing.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.jslifelibary.R;

/**
 * A dialog with a title, a message and one button, made by its Builder.
 */
public class JSCommonDialog extends Dialog {

    public JSCommonDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, since window features are fixed
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
    }

    public static class Builder {
        private final Context context;
        /**
         * title, message and positiveText are string resource ids handed to setText(int), so each
         * needs a real id before create; 0 names no string.
         */
        private int title;
        private int message;
        /**
         * Left at 0, no alignment is given and TextView falls back to top and start.
         */
        private int messageGravity;
        private int positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public JSCommonDialog create() {
            final JSCommonDialog dialog = new JSCommonDialog(context);
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
            TextView tvMessage = dialog.findViewById(R.id.tv_dialog_message);
            tvMessage.setText(message);
            tvMessage.setGravity(messageGravity);
            Button btnPositive = dialog.findViewById(R.id.btn_dialog_positive);
            btnPositive.setText(positiveText);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is passed on as BUTTON_POSITIVE while the dialog stays open, so
                    // dismissing is the listener's job; setPositiveButton must have given a
                    // listener, as it is called unchecked.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}
