/*
 * Single observer that disposes itself on the first result or error, then hands that result or
 * error to the subclass through onResult or onFailure.
 */
package mvp.net;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class HttpResultObserver<T> extends DisposableSingleObserver<T> {

    @Override
    public void onSuccess(T result) {
        dispose();
        onResult(result);
    }

    @Override
    public void onError(Throwable e) {
        dispose();
        onFailure(e);
    }

    protected abstract void onResult(T result);

    protected abstract void onFailure(Throwable e);

}
