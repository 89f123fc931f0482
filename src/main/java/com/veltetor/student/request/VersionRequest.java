/*
 * Prepares a GET to /mobile/version/ plus the os argument, so android gives
 * /mobile/version/android, with target set to STUDENT.
 */
package com.veltetor.student.request;

import android.content.Context;

public class VersionRequest extends BaseRequest {
    public VersionRequest(Context context, RequestCallback cb, boolean ssl, String os) {
        super(context, cb, ssl);
        setPath("/mobile/version/" + os);
        setMethod("GET");
        params.put("target", "STUDENT");
    }
}
