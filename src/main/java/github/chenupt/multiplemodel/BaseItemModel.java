/*
 * A row view holding its adapter, its position and its item; subclasses draw the item in bindView.
 */
package github.chenupt.multiplemodel;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A list row: ModelListAdapter hands it its position, its item and the list, and bindView shows
 * the item.
 */
public abstract class BaseItemModel<T> extends FrameLayout {

    protected ItemModel<T> model;
    /**
     * The whole list, so bindView can read other rows' items by index.
     */
    protected List<ItemModel> modelList;
    protected int viewPosition;
    protected BaseAdapter adapter;

    public BaseItemModel(Context context) {
        super(context);
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    /**
     * Calls bindView at once, so setViewPosition and setAdapter must come first if bindView reads
     * them.
     */
    public void setModel(ItemModel<T> model, List<ItemModel> modelList) {
        this.model = model;
        this.modelList = modelList;
        bindView();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows model's content in this row.
     */
    public abstract void bindView();
}
