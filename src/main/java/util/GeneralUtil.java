/*
 * Messages run on the main thread whichever thread builds the handler; subclasses must expect
 * activity.get() to return null once the screen has been collected.
 */
package util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class GeneralUtil {

    /**
     * A main-thread handler that holds its activity weakly, so pending messages do not keep a
     * closed screen alive.
     */
    public static class MainHandler extends Handler {
        protected final WeakReference<Activity> activity;

        public MainHandler(Activity activity) {
            super(Looper.getMainLooper());
            this.activity = new WeakReference<>(activity);
        }
    }
}
