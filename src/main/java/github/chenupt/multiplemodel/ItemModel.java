/*
 * Holds one list row's data plus the type and view class used to render it. Its setters return the
 * model itself so calls can chain. The timestamp is stamped at construction, and setModelView
 * fills in the model type from the view class only when none was set.
 */
package github.chenupt.multiplemodel;

import java.io.Serializable;
import java.util.List;

public class ItemModel<T> implements Serializable {

    private long id;
    private T content;
    private boolean isCheck;
    private String modelType;
    private Class<?> modelView;
    private int status;
    // set to the creation time
    private long timestamp;
    private boolean isSingleton;
    /**
     * Starts as an empty string rather than null.
     */
    private String tag = "";

    public ItemModel(){
        setTimestamp(System.currentTimeMillis());
    }

    public ItemModel(T content){
        this.content = content;
        setTimestamp(System.currentTimeMillis());
    }

    /**
     * Appends this model to the given list with no duplicate check, so attaching twice yields two
     * rows.
     */
    public void attach(List<ItemModel> list){
        list.add(this);
    }

    public long getId() {
        return id;
    }

    public ItemModel setId(long id) {
        this.id = id;
        return this;
    }

    public T getContent() {
        return content;
    }

    public ItemModel setContent(T content) {
        this.content = content;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public ItemModel setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        return this;
    }

    public ItemModel setStatus(int status) {
        this.status = status;
        return this;
    }
    public int getStatus() {
        return status;
    }

    public String getModelType() {
        return modelType;
    }

    public ItemModel setModelType(String modelType) {
        this.modelType = modelType;
        return this;
    }

    public Class<?> getModelView() {
        return modelView;
    }

    /**
     * Order matters here. Calling setModelType after this replaces the derived type, while calling
     * it before keeps it. A later setModelView with another class leaves the first derived type in
     * place. With modelType null, a null class throws at getName.
     */
    public ItemModel setModelView(Class<?> modelView) {
        if (modelType == null) {
            // default the model type to the view's class name
            this.setModelType(modelView.getName());
        }
        this.modelView = modelView;
        return this;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public ItemModel setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
    public boolean isSingleton() {
        return isSingleton;
    }
    public ItemModel setSingleton(boolean isSingleton) {
        this.isSingleton = isSingleton;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ItemModel setTag(String tag) {
        this.tag = tag;
        return this;
    }
}
