/*
 * Shows a string in a TextView, cut to a character limit read once from the layout attributes and
 * ended with an ellipsis when it is longer.
 */
package widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.jslifelibary.R;

/**
 * 功能：自带省略号的 TextView
 * 具体用法：
 * 在布局文件中添加 路径
 * <widget.LimitTextView
 * android:layout_width="wrap_content"
 * android:layout_height="wrap_content"
 * />
 * 在 xml 文件中
 * <declare-styleable name="LimitTextView">
 * <attr name="limit_length" format="integer"/>
 * </declare-styleable>
 * 在需要使用的页面设置字符串即可，文本长度大于 limit_length的时候会以...结尾显示文本内容
 */

public class LimitTextView extends TextView {
    protected String mText;
    protected int mLimitSize;
    protected Paint mPaint;

    public LimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitTextView);
        // Falls back to 8 characters when the layout sets no limit_length.
        mLimitSize = typedArray.getInt(R.styleable.LimitTextView_limit_length, 8);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        typedArray.recycle();
    }

    /**
     * 设置显示的文本内容
     *
     * @param text 要显示的内容
     */
    public void setLimitText(String text) {
        // A null text is ignored, so the view keeps whatever it showed before.
        if (text != null) {
            if (text.length() <= mLimitSize) {
                setText(text);
            } else {
                // Keeps one character less than the limit before adding the dots: with the default
                // 8, a 10-character string shows its first 7 characters plus "...", 10 in all.
                String substring = text.substring(0, mLimitSize - 1);
                setText(substring + "...");
            }
        }
    }
}
