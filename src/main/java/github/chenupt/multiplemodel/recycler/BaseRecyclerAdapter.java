/*
 * Gives RecyclerView adapters a count and position-based ids from a list that subclasses must
 * assign.
 */
package github.chenupt.multiplemodel.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
