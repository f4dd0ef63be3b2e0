/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package httpClient;

public class JsHttpException extends RuntimeException {

    public JsHttpException(String message) {
        super(message);
    }
}
