/*
 * The base of every request body.
 */
package httpClient;

/**
 * A request body sent as JSON; the app's device id and IP travel with every request.
 */
public abstract class RequestBase {

    /**
     * Gson sends fields only, so these two go into the JSON body while getUrl and getLogTag do
     * not.
     */
    private String deviceId;
    private String userIP;

    public abstract String getUrl();

    public abstract String getLogTag();

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserIP(String userIP) {
        this.userIP = userIP;
    }
}
