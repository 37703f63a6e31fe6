/*
 * Builds a Retrofit client for the ad API and sends the availability check with whatever
 * RequestParams it holds at call time. The endpoint comes from the system property
 * brinobex.api.url, with a fixed host as the fallback.
 */
package ru.brinobex.videooffer.net;

import retrofit.Callback;
import retrofit.RestAdapter;

import ru.brinobex.videooffer.RequestParams;
import ru.brinobex.videooffer.net.model.Available;

public class NetProvider {
    private final String API_URL = System.getProperty("brinobex.api.url", "https://video.offerhost.example/");
    private ApiMethods apiMethods;
    private RequestParams requestParams;

    public NetProvider(RequestParams requestParams) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(API_URL)
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();
        this.apiMethods = restAdapter.create(ApiMethods.class);
        this.requestParams = requestParams;
    }

    public RequestParams getRequestParams() {
        return this.requestParams;
    }

    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
    }

    /**
     * The params are read on every call, so setRequestParams affects only later requests. The int
     * autoplay value is boxed into the Object query parameter.
     */
    public void available(Callback<Available> callback) {
        this.apiMethods.available(requestParams.getSocialId(),
                requestParams.getAppId(),
                requestParams.getUid(),
                requestParams.getSex(),
                requestParams.getCountry(),
                requestParams.getCity(),
                requestParams.getAge(),
                requestParams.getAutoPlay(),
                requestParams.getWidth(),
                requestParams.getHeight(),
                callback);
    }
}
