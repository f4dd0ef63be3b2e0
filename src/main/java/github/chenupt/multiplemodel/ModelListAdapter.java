/*
 * Renders a list of ItemModel rows by asking the factory for a view per model type, reusing
 * recycled views and rebinding them to the row's model.
 */
package github.chenupt.multiplemodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ModelListAdapter extends BaseListAdapter<ItemModel> {


    protected ItemViewFactory factory;

    public ModelListAdapter(Context context, List<ItemModel> items, ItemViewFactory factory) {
        this.context = context;
        this.items = items;
        this.factory = factory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if(convertView == null) {
            convertView = factory.createView(getContext(), getItem(position).getModelType());
        }
        // The cast throws ClassCastException unless the view is a BaseItemModel.
        BaseItemModel view = (BaseItemModel) convertView;
        view.setViewPosition(position);
        view.setModel(getItem(position), getItems());
        view.setAdapter(this);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItem(position).getModelType();
        // The factory's result must lie between 0 and getViewTypeCount() minus one.
        return factory.getViewType(type);
    }

    @Override
    public int getViewTypeCount() {
        return factory.getViewTypeCount();
    }
}
