/*
 * Prepares a GET to /student/logout with no params beyond the os and timeoffset that BaseRequest
 * adds.
 */
package com.veltetor.student.request;

import android.content.Context;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setPath("/student/logout");
        setMethod("GET");
    }
}
