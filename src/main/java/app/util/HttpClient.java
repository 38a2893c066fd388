/*
 * An OkHttp client that adds one application interceptor when it is built. The interceptor reads
 * the system property on every request, so a change to the property applies to the next call
 * without rebuilding the client.
 */
package app.util;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * The app's OkHttp client. When the system property "battery.http.base" names a base URL, every
 * request goes to that host (scheme, host and port) with its own path and query; unset, URLs are
 * used unchanged.
 */
public class HttpClient extends OkHttpClient {
    public static final String BASE_URL_PROPERTY = "battery.http.base";

    public HttpClient() {
        interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When the property is unset or not a valid http or https URL, parse returns null
                // and the request is left as it is.
                HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, ""));
                if (base != null) {
                    // Only scheme, host and port are replaced. For example, a base of http,
                    // localhost and port 8080 keeps the request's own path and query, and any path
                    // in the base is ignored.
                    HttpUrl url = request.httpUrl().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        });
    }
}
