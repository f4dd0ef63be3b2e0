package mvp.base;

/**
 * A model that ModelManager creates and shares.
 */
public interface IBaseModel {
}
