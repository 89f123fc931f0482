/*
 * Uploads one file as a comment attachment by POST to a fixed path. Callers add the file and the
 * posting, writer type and relation fields, then call executeDefault, which is widened here to a
 * 60-second timeout.
 */
package com.veltetor.student.request;

import android.content.Context;

import java.io.InputStream;

public class CommentAttachmentRequest extends BaseRequest {
    public CommentAttachmentRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setPath("/board/comment/attachment/create");
        setMethod("POST");
    }

    @Override
    public void executeDefault() {
        super.execute(60);
    }

    public void setPostingSeq(String posting_seq) {
        params.put("posting_seq", posting_seq);
    }

    public void setWriterType(String writer_type) {
        params.put("writer_type", writer_type);
    }

    public void setRelationSeq(String relation_seq) {
        params.put("relation_seq", relation_seq);
    }

    public void addFile(InputStream in, String filename) {
        params.put("file", in, filename);
    }
}
