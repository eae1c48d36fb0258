package com.torrelia.framwork.censor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Text check by the content-censor service (Baidu text censor API shape). Blocking: call it off the
 * main thread. The conclusion types are 1 compliant, 2 not compliant, 3 suspect, 4 check failed.
 */
public class ContentCensorHelper {

    /** Placeholder endpoint and token; the real ones are configured per release. */
    private static final String CENSOR_URL = "https://censor.example/rest/2.0/solution/v1/text_censor/v2/user_defined";
    private static final String ACCESS_TOKEN = "YOUR_ACCESS_TOKEN";

    /** Conclusion type for a request that could not be checked. */
    private static final int CHECK_FAILED = 4;

    /**
     * One shared client lets every check reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static int getConclusionType(String text) {
        Request request = new Request.Builder()
                .url(CENSOR_URL + "?access_token=" + ACCESS_TOKEN)
                .post(new FormBody.Builder().add("text", text).build())
                .build();
        // The try-with-resources block closes the response, which releases its connection.
        try (Response response = CLIENT.newCall(request).execute()) {
            // A null body or a reply that is not JSON throws inside the try and so also returns 4.
            JsonObject result = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // A reply without conclusionType counts as check failed (4).
            return result.has("conclusionType") ? result.get("conclusionType").getAsInt() : CHECK_FAILED;
        } catch (Exception e) {
            return CHECK_FAILED;
        }
    }
}
