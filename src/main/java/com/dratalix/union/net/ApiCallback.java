/*
 * Adapts ApiClient's raw string callback into a typed one. onSuccess(String) parses the response
 * envelope and checks its integer "code". It then creates a model of the given class by
 * reflection, fills it from the "data" object and passes it to the subclass. A non-1 code, a parse
 * problem or a failed construction reaches the subclass through onError, as do transport failures
 * arriving through onFailure.
 */
package com.dratalix.union.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiCallback<T extends ApiCallback.JsonModel> implements ApiClient.ApiCallback {

    public interface JsonModel {
        void fromJson(JSONObject json);
    }

    /**
     * newInstance is called on this class for every successful response, so the model needs an
     * accessible no-argument constructor; otherwise the outer catch reports code -3.
     */
    private Class<T> modelClass;

    public ApiCallback(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    protected abstract void onSuccess(T data);

    protected abstract void onError(ApiError error);

    @Override
    public final void onFailure(ApiError error) {
        onError(error);
    }

    @Override
    public final void onSuccess(String json) {
        try {
            JSONObject root = new JSONObject(json);
            int code = root.getInt("code");
            if (code != 1) { //code不为1表示异常
                ApiError error = new ApiError();
                error.setCode(code);
                error.setMessage(root.optString("msg"));
                onError(error);
                return;
            }
            T data = modelClass.newInstance();
            JSONObject jsonData = root.optJSONObject("data");
            // A missing or non-object "data" field becomes an empty JSONObject, so fromJson is
            // never handed null.
            data.fromJson(jsonData != null ? jsonData : new JSONObject());
            // Exceptions from onSuccess are swallowed so a success never also triggers onError.
            try {
                onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ApiError error = new ApiError();
            // JSONException covers unparsable text and a missing or non-integer "code" (getInt
            // throws) and maps to -2; anything else, such as a reflection failure, maps to -3. No
            // message is set, so getErrorMessage falls back to the code-based text.
            if (e instanceof JSONException) {
                error.setCode(-2);
            } else {
                error.setCode(-3);
            }
            onError(error);
        }
    }
}
