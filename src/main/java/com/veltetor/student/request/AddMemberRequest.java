/*
 * Prepares a POST to /student/member/add that carries the seqId argument as the form field code;
 * the caller then runs it through BaseRequest.execute.
 */
package com.veltetor.student.request;

import android.content.Context;

public class AddMemberRequest extends BaseRequest {
    public AddMemberRequest(Context context, String seqId, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setPath("/student/member/add");
        setMethod("POST");
        params.put("code", seqId);
    }
}
