/*
 * Parses a JSON report into a VirusResponse with Gson, prints each entry of its scans map to
 * standard output and returns the object; malformed JSON prints a stack trace and gives null.
 */
package app.util;

import com.brivanix.kuaiya.battermanager.bean.anti.Scans;
import com.brivanix.kuaiya.battermanager.bean.anti.VirusResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;

public class VirusReportParser {

    public static VirusResponse parseVirusResponse(String json) {
        Gson gson = new Gson();
        VirusResponse response;
        try {
            response = gson.fromJson(json, VirusResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }

        HashMap<String, Scans> scans = response.getScans();

        // A response without a scans map is returned without printing.
        if (scans != null) {
            for (String key : scans.keySet()) {
                System.out.println("key:" + key);
                System.out.println(scans.get(key).toString());
            }
        }

        return response;
    }

}
