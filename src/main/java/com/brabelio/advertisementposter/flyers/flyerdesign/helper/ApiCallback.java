package com.brabelio.advertisementposter.flyers.flyerdesign.helper;

import org.json.JSONObject;

/**
 * Receives the answer of an ApiRequest on the main thread, with the request code it was sent
 * with. A failed request hands over an empty JSON object.
 */
public interface ApiCallback {
    void onResponse(JSONObject response, int requestCode);
}
