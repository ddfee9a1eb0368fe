/*
 * Builds a request body as a JSON string, either taken as given or serialized from a map of
 * parameters that callers add to. When onCreateRequest runs, it picks one of the two and passes it
 * to addBodyJson on BaseRequest.
 */
package com.melvetix.sdk.network.request;

import android.text.TextUtils;

import com.melvetix.sdk.data.json.GsonWrap;

import java.util.HashMap;
import java.util.Map;

public class SyncRequest extends BaseRequest<BaseRequest> {

    private String jsonString;

    private Map<String, Object> params = new HashMap<String, Object>();

    public SyncRequest(String url) {
        super(url);
    }

    public void addJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /**
     * Null or empty maps are ignored; keys that are already present are overwritten by the
     * incoming values.
     */
    public void addParamToBody(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            this.params.putAll(params);
        }
    }

    public void addParamToBody(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public void onCreateRequest() {
        String json;
        // A non-empty JSON string wins and the parameter map is ignored entirely; with neither
        // set, the empty map serializes to {}.
        if (!TextUtils.isEmpty(jsonString)) {
            json = jsonString;
        } else {
            json = GsonWrap.getInstance().gson().toJson(params);
        }

        addBodyJson(json);
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
