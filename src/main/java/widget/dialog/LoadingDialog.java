/*
 * Shows the title-less dialog_loading layout with an image and a message. The views are found once
 * in the constructor, so setMessage and setImageResource work before or after show, and needAnim
 * is read afresh at each show.
 */
package widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.jslifelibary.R;

/**
 * A loading mark with a message; the mark turns while the dialog shows, unless told not to.
 */
public class LoadingDialog extends Dialog {

    private final ImageView ivLoading;
    private final TextView tvMessage;
    private boolean needAnim = true;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        ivLoading = findViewById(R.id.iv_loading);
        tvMessage = findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    public void setImageResource(int resId) {
        ivLoading.setImageResource(resId);
    }

    public void setNeedAnim(boolean needAnim) {
        this.needAnim = needAnim;
    }

    @Override
    public void show() {
        super.show();
        if (needAnim) {
            // A fresh rotate_anim is loaded on every show, so each showing restarts the turn from
            // its beginning.
            ivLoading.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim));
        } else {
            // Clearing stops a rotation left running from an earlier show once setNeedAnim(false)
            // has been called.
            ivLoading.clearAnimation();
        }
    }
}
