/*
 * Checks how LimitTextView cuts a text past its limit. The limit is read from the limit_length
 * attribute, or is 8 when that attribute is absent.
 */
package widget;

import static org.junit.Assert.assertEquals;

import com.example.jslifelibary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LimitTextViewTest {

    private static LimitTextView view(android.util.AttributeSet attrs) {
        return new LimitTextView(RuntimeEnvironment.getApplication(), attrs);
    }

    @Test
    public void shortensPastTheLayoutsLimitWithDotsAndKeepsEightWhenUnset() {
        LimitTextView five = view(Robolectric.buildAttributeSet().addAttribute(R.attr.limit_length, "5").build());
        five.setLimitText("12345");
        assertEquals("12345", five.getText().toString());
        five.setLimitText("123456");
        // A text longer than the limit keeps limit minus 1 characters and gains three dots. With a
        // limit of 5, 123456 becomes 1234..., and with the default of 8, 123456789 becomes
        // 1234567.... A text exactly at the limit is kept whole.
        assertEquals("1234...", five.getText().toString());

        LimitTextView unset = view(Robolectric.buildAttributeSet().build());
        unset.setLimitText("12345678");
        assertEquals("12345678", unset.getText().toString());
        unset.setLimitText("123456789");
        assertEquals("1234567...", unset.getText().toString());
    }
}
