/*
 * Registers a push token with a POST to /student/push/token; setToken must be called before
 * execute, or no token field is sent.
 */
package com.veltetor.student.request;

import android.content.Context;

public class PushTokenRequest extends BaseRequest {
    public PushTokenRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setMethod("POST");
        setPath("/student/push/token");
    }

    public void setToken(String refreshedToken) {
        params.put("token", refreshedToken);
    }
}
