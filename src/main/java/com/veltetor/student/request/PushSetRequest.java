/*
 * Sends push preferences by POST to /student/push/set, copying each key and value of the given map
 * into the form params; a null map adds nothing.
 */
package com.veltetor.student.request;

import android.content.Context;

import java.util.Map;

public class PushSetRequest extends BaseRequest {
    public PushSetRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setMethod("POST");
        setPath("/student/push/set");
    }

    public void putParams(Map<String, String> set) {
        if (set == null) return;
        // With no scheduler, fromIterable emits synchronously, so every entry is in params before
        // putParams returns.
        io.reactivex.Observable.fromIterable(set.entrySet())
                .subscribe(this::putEntry);
    }

    private void putEntry(Map.Entry<String, String> entry) {
        params.put(entry.getKey(), entry.getValue());
    }
}
