/*
 * Stand-in for the Facebook SDK's Graph request (see FacebookSdk): the /me request answers, on
 * the main thread, the asked fields of the signed-in identity, and its id.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the SDK, which sends the request to Facebook's Graph API over the network, this stub
     * makes no network call and posts an answer built from FacebookSdk.identity() to the main
     * looper.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject identity = FacebookSdk.identity();
                JSONObject me = new JSONObject();
                try {
                    if (accessToken == null) {
                        callback.onCompleted(null, new GraphResponse(null));
                        return;
                    }
                    me.put("id", identity.get("id"));
                    String fields = parameters.getString("fields", "");
                    for (String field : fields.split(",")) {
                        if (identity.has(field.trim())) me.put(field.trim(), identity.get(field.trim()));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
