/*
 * Checks that HttpResultObserver passes a Single's value to onResult and its error to onFailure,
 * each once, and that it is disposed after either. Both observers add to one list, so the second
 * event must land at index 1. A size of 2 shows that nothing else arrived.
 */
package mvp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HttpResultObserverTest {

    private final List<Object> received = new ArrayList<>();

    private HttpResultObserver<String> observer() {
        return new HttpResultObserver<String>() {
            @Override
            protected void onResult(String result) {
                received.add(result);
            }

            @Override
            protected void onFailure(Throwable e) {
                received.add(e);
            }
        };
    }

    @Test
    public void passesOnAResultOrAnErrorOnceAndIsDisposedAfter() {
        HttpResultObserver<String> ok = Single.just("ok").subscribeWith(observer());
        assertEquals("ok", received.get(0));
        assertTrue(ok.isDisposed());

        IOException failure = new IOException("down");
        HttpResultObserver<String> failed = Single.<String>error(failure).subscribeWith(observer());
        assertEquals(failure, received.get(1));
        assertEquals(2, received.size());
        assertTrue(failed.isDisposed());
    }
}
