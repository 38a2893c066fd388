/*
 * Turns an HTTP response body into a VirusResponse for the OkHttp callback, by way of
 * VirusReportParser.
 */
package app.util;

import android.text.TextUtils;

import com.brivanix.kuaiya.battermanager.bean.anti.VirusResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

public abstract class VirusScanCallback extends Callback {
    @Override
    public Object parseNetworkResponse(HttpResponse response) throws IOException {
        return parseResponse(response);
    }

    public VirusResponse parseResponse(HttpResponse response) throws IOException {
        VirusResponse result = null;
        // The body is read as a string, echoed to standard output and trimmed; an empty or
        // whitespace-only body yields null without calling the parser.
        String body = response.getBody().string();
        System.out.println("解析------->" + body);
        if (body != null) {
            body = body.trim();
        }
        if (!TextUtils.isEmpty(body)) {
            result = VirusReportParser.parseVirusResponse(body);
        }
        return result;
    }

}
