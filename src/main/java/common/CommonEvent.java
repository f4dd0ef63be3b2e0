/*
 * Events differ only by type, which receivers compare as a string.
 */
package common;

/**
 * An app-wide event posted on the EventBus, such as "logout".
 */
public class CommonEvent {

    public final String type;

    public CommonEvent(String type) {
        this.type = type;
    }
}
