/*
 * Prepares a GET to /student/member; BaseRequest adds only os and timeoffset before it is sent.
 */
package com.veltetor.student.request;

import android.content.Context;

public class MemberRequest extends BaseRequest {
    public MemberRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setPath("/student/member");
        setMethod("GET");
    }
}
