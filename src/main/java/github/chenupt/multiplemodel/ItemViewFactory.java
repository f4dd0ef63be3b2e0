/*
 * Maps model type strings to view type numbers and creates matching row views.
 */
package github.chenupt.multiplemodel;

import android.content.Context;

public interface ItemViewFactory {


    public int getViewTypeCount();
    public int getViewType(String type);
    public BaseItemModel createView(Context context, String type);
}
