package com.dratalix.union.net.callback;

import com.dratalix.union.net.ApiClient;

/**
 * Raw-JSON request callback; the name callers use for ApiClient.ApiCallback.
 */
public interface RequestCallback extends ApiClient.ApiCallback {
}
