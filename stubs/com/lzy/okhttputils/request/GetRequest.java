// Stand-in for com.lzy.okhttputils.request.GetRequest, written for this project (not the original
// library).
package com.lzy.okhttputils.request;

import okhttp3.Request;

/** A GET of the URL as given. */
public class GetRequest extends BaseRequest {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request generateRequest() {
        return new Request.Builder().url(url).get().build();
    }
}
