/*
 * Prepares a GET to /student/push with no parameters of its own.
 */
package com.veltetor.student.request;

import android.content.Context;

public class PushRequest extends BaseRequest {
    public PushRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setMethod("GET");
        setPath("/student/push");
    }
}
