/*
 * Wraps any failure with a numeric code for IBaseView.failAction.
 */
package httpClient;

/**
 * Turns a request's failure into what a screen shows.
 */
public class ExceptionHandle {

    public static final int ERROR_UNKNOWN = 1000;

    public static ResponeThrowable handleException(Throwable e) {
        // Every failure gets ERROR_UNKNOWN (1000), whatever its type.
        return new ResponeThrowable(e, ERROR_UNKNOWN);
    }

    public static class ResponeThrowable extends Exception {
        /**
         * Always ERROR_UNKNOWN when the exception is built by handleException.
         */
        public final int code;

        public ResponeThrowable(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }

        /**
         * The message to show: the cause's own.
         */
        public String getSmsMessage() {
            // Null when the cause carries no message.
            return getCause().getMessage();
        }
    }
}
