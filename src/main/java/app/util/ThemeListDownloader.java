/*
 * Fetches the theme list while the stored download flag is unset: the request runs asynchronously,
 * and a response that parses as a non-empty JSON array is written unchanged to local_theme.json in
 * the app's files directory, after which the flag is set so later calls do nothing. Failed
 * requests and rejected bodies leave both file and flag untouched.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.brivanix.kuaiya.battermanager.common.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ThemeListDownloader {

    /**
     * Downloads the theme list at most until one download succeeds. Failures, and answers holding
     * no themes, are ignored and the flag stays false, so the next call tries again.
     */
    public static void fetchThemeList(Context context) {

        boolean downloaded = SharedPrefs.getBooleanDefault("json_down_ok", false);

        if(!downloaded) {
            // enqueue returns at once; the callback methods run later, after the request
            // completes.
            new HttpClient()
                    .newCall(
                            new Request.Builder().url("https://themes.example/theme_lock/theme_list.json").build()
                    ).
                    enqueue(new Callback() {
                        private FileOutputStream outputStream;

                        @Override
                        public void onFailure(Request request, IOException e) {
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body can be read only once, so this one string is both parsed
                            // and written.
                            String json_string = response.body().string();
                            Log.e("OkHttpUtils", "json:" + json_string);
                            // An error page, malformed JSON or an empty list leaves the cached
                            // list as it is.
                            List<?> themes = null;
                            try {
                                // Parsed into a raw List only to test that the body is a non-empty
                                // array; the file receives the original text, not the parsed
                                // values.
                                themes = new Gson().fromJson(json_string, List.class);
                            } catch (JsonSyntaxException e) {
                            }
                            if (themes == null || themes.isEmpty()) {
                                return;
                            }

                            File file = localThemeFile();
                            // Opening the stream creates or truncates the file, so each successful
                            // download replaces the previous list.
                            outputStream = new FileOutputStream(file);

                            if (!file.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                file.createNewFile();
                            }
                            try {
                                outputStream.write(json_string.getBytes());
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }

                            // Reached only after write, flush and close succeed; an IOException
                            // from them is thrown out of onResponse and leaves the flag false.
                            SharedPrefs.putBooleanDefault("json_down_ok", true);
                        }
                    });
        }
    }

    private static File localThemeFile() {
        return new File(MainApplication.appContext.getFilesDir().getAbsolutePath() + "/local_theme.json");
    }
}
