/*
 * Caches one model per class in a map under a lock, so every caller asking for a class shares its
 * single instance.
 */
package mvp.util;

import java.util.HashMap;
import java.util.Map;

import mvp.base.IBaseModel;

/**
 * Creates each model class once and hands out that one instance.
 */
public class ModelManager {

    private static final ModelManager INSTANCE = new ModelManager();

    private final Map<Class<?>, IBaseModel> models = new HashMap<>();

    public static ModelManager getInstance() {
        return INSTANCE;
    }

    public synchronized <M extends IBaseModel> M create(Class<M> service) {
        IBaseModel model = models.get(service);
        if (model == null) {
            try {
                // Needs an accessible no-argument constructor; otherwise the reflective error is
                // rethrown as IllegalArgumentException.
                model = service.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + service.getName(), e);
            }
            models.put(service, model);
        }
        // The cast cannot fail, because the map is keyed by this same class.
        return service.cast(model);
    }
}
