/*
 * One lazily built Retrofit turns API interfaces into services that post JSON through Gson and
 * return RxJava 2 observables.
 */
package mvp.net;

import config.ServerConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit API services. Their methods take the full address of each call (@Url), so
 * a server switch reaches services that were built before it.
 */
public class HttpManager {

    private static HttpManager instance;

    private final Retrofit retrofit;

    private HttpManager() {
        // Reads ServerConfig.baseUrl once, at the first getInstance, so AppConfig.init must run
        // before it; Retrofit rejects a base address whose path does not end in /.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerConfig.baseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    public <T> T getApiService(Class<T> service) {
        // Each call builds a new service object.
        return retrofit.create(service);
    }
}
