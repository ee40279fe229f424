/*
 * Reads each response body as a string, passes it through Natives.Decrypt and returns that text
 * from parseNetworkResponse as the parsed value.
 */
package com.caltelix.get.common;

import com.lzy.okhttputils.callback.AbsCallback;
import com.caltelix.get.security.Natives;

import java.io.IOException;

import okhttp3.Response;

public abstract class HttpCallback extends AbsCallback {

    public String decrypt(Response response) throws IOException {
        return Natives.Decrypt(response.body().string());
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return decrypt(response);
    }
}
