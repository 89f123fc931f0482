/*
 * Uploads files to a board as a multipart POST. The path template is kept in the tag, and uploadTo
 * fills in the ids, sets the path and sends with a 60-second timeout. File and flag parameters
 * must therefore be added before uploadTo.
 */
package com.veltetor.student.request;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AttachmentRequest extends BaseRequest {
    public AttachmentRequest(Context context, RequestCallback cb, boolean ssl) {
        super(context, cb, ssl);
        setTag("/board/{cid}/{boardSeq}/attachment/create");
        setMethod("POST");
    }

    public void uploadTo(String cid, String boardSeq) {
        // For cid 12 and boardSeq 34 the path becomes /board/12/34/attachment/create, and the tag
        // is left untouched.
        setPath(getTag().replace("{cid}", cid).replace("{boardSeq}", boardSeq));
        super.execute(60);
    }

    public void addFile(InputStream in, String filename) {
        params.put("file", in, filename);
    }

    public void setVideoMode(boolean flag) {
        // Flags go out as the strings Y and N.
        params.put("video_mode", flag ? "Y" : "N");
    }

    public void setVideoEncoding(boolean flag) {
        params.put("video_encoding", flag ? "Y" : "N");
    }

    public void addVideo(File videoFile, File thumbnailFile) {
        try {
            // The thumbnail is optional: a missing one is left out, and the video is still added.
            if (thumbnailFile != null)
                params.put("thumbnail", thumbnailFile);
        } catch (FileNotFoundException e) {}
        try {
            params.put("video", videoFile);
        } catch (FileNotFoundException e) {}

    }
}
