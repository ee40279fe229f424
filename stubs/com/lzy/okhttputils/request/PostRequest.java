// Stand-in for com.lzy.okhttputils.request.PostRequest, written for this project (not the original
// library).
package com.lzy.okhttputils.request;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST whose body is the string given to postString, sent as UTF-8 plain text. */
public class PostRequest extends BaseRequest {

    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain; charset=utf-8");

    private String content = "";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest postString(String content) {
        this.content = content;
        return this;
    }

    @Override
    public Request generateRequest() {
        return new Request.Builder().url(url).post(RequestBody.create(MEDIA_TYPE_PLAIN, content)).build();
    }
}
