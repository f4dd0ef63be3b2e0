/*
 * Observer layer that keeps the subscription's Disposable and checks connectivity as the
 * subscription starts, showing a short toast when no network is found. BaseObserver's loading and
 * result handling still run around it.
 */
package mvp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;

public abstract class MyObserver<T> extends BaseObserver<T> {

    private Disposable disposable;

    public MyObserver(Context context) {
        super(context);
    }

    @Override
    public void onSubscribe(Disposable d) {
        // super runs first, so showLoading is called even when the device turns out to be offline.
        super.onSubscribe(d);
        disposable = d;
        if (!isConnected(context)) {
            Toast.makeText(context, "未连接网络", Toast.LENGTH_SHORT).show();
            if (d.isDisposed()) {
                d.dispose();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        if (disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onComplete();
    }

    /**
     * 判断是否有网络连接
     *
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // Starts as true, so an exception while reading network state leaves the result as
        // connected.
        boolean result = true;
        ConnectivityManager cm = null;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            // No active network gives false; otherwise the answer is whether that network reports
            // itself available.
            if (netinfo == null) {
                result = false;
            } else {
                result = netinfo.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
