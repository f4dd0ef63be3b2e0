/*
 * Checks that ModelListAdapter asks an ItemViewFactory for a view of each item's type and binds
 * the item into it. The test builds one title item and two line items and lays out a ListView at a
 * fixed 480 by 800 so that it creates its rows. It then checks each row's class, text and
 * viewPosition.
 */
package github.chenupt.multiplemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelListAdapterTest {

    /**
     * A row with one TextView. bindView copies the bound model's content into that TextView, which
     * is what the text checks below read.
     */
    static class TextRow extends BaseItemModel<String> {
        final TextView text;

        TextRow(Context context) {
            super(context);
            addView(text = new TextView(context));
        }

        @Override
        public void bindView() {
            text.setText(model.getContent());
        }
    }

    /**
     * Differs from TextRow only by its class, so instanceof shows which factory branch made a row.
     */
    static class TitleRow extends TextRow {
        TitleRow(Context context) {
            super(context);
        }
    }

    private final ItemViewFactory factory = new ItemViewFactory() {
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getViewType(String type) {
            // Type numbers must run from 0 to getViewTypeCount() minus 1, because ListView uses
            // them to index its recycled views. Every type other than title maps to 1.
            return "title".equals(type) ? 0 : 1;
        }

        @Override
        public BaseItemModel createView(Context context, String type) {
            return "title".equals(type) ? new TitleRow(context) : new TextRow(context);
        }
    };

    @Test
    public void listShowsEachRowWithItsItemInTheViewOfItsType() {
        Context context = RuntimeEnvironment.getApplication();
        List<ItemModel> items = new ArrayList<>();
        items.add(new ItemModel<>("通知").setModelType("title"));
        items.add(new ItemModel<>("会议改到三点").setModelType("line"));
        items.add(new ItemModel<>("周五放假").setModelType("line"));
        ModelListAdapter adapter = new ModelListAdapter(context, items, factory);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // Without a window the list lays out only when it is measured and laid out by hand. A
        // height of 800 pixels leaves room for all three rows, and the child count checks that.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, adapter.getViewTypeCount());
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof TitleRow);
        assertEquals("通知", ((TextRow) list.getChildAt(0)).text.getText().toString());
        for (int i = 1; i < 3; i++) {
            TextRow row = (TextRow) list.getChildAt(i);
            assertTrue(!(row instanceof TitleRow));
            assertEquals(items.get(i).getContent(), row.text.getText().toString());
            assertEquals(i, row.viewPosition);
        }
    }
}
