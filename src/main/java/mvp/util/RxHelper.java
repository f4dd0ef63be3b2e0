/*
 * Supplies a transformer that subscribes upstream on the IO scheduler and observes on the Android
 * main thread. When the context is one of three RxLifecycle activity types, it also ends the
 * stream on that activity's DESTROY event.
 */
package mvp.util;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.RxActivity;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    public static <T> ObservableTransformer<T, T> observableIO2Main(Context context) {
        return upstream -> composeContext(context, upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()));
    }


    private static <T> ObservableSource<T> composeContext(Context context, Observable<T> upstream) {
        if (context instanceof RxActivity) {
            return upstream.compose(((RxActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxFragmentActivity) {
            return upstream.compose(((RxFragmentActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        } else if (context instanceof RxAppCompatActivity) {
            return upstream.compose(((RxAppCompatActivity) context).bindUntilEvent(ActivityEvent.DESTROY));
        }
        // Any other context, including the application context, gets no lifecycle binding, so the
        // stream runs until it ends or is disposed elsewhere.
        return upstream;
    }


}
