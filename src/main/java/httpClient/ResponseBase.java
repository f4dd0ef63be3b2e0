/*
 * Gson fills code and message; a reply with no code leaves 0, so isSuccess is false.
 */
package httpClient;

/**
 * The server's answer: a code (200 is success, 4017, 4033 and 4041 are handled by BaseObserver)
 * and its message.
 */
public class ResponseBase {

    public static final int CODE_SUCCESS = 200;

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
