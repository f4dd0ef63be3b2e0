/*
 * Backs a list adapter with a plain list and context that subclasses must set before the view asks
 * for a count.
 */
package github.chenupt.multiplemodel;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{

    protected List<T> items;
    protected Context context;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when items move.
        return i;
    }

    public List<T> getItems() {
        return items;
    }

    public Context getContext() {
        return context;
    }
}
