package com.veltetor.student.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.linkedin.android.litr.MediaTransformer;
import com.linkedin.android.litr.TransformationListener;
import com.linkedin.android.litr.analytics.TrackTransformationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Prepares a picked video for upload: LiTr encodes its video again at the upload bit rate into a
 * new MP4 file in the Class123 folder (the audio is kept) and writes a JPEG thumbnail beside it,
 * reporting progress, the finished file or a cancel to the listener on the main thread. Sizes are
 * estimated at the upload bit rate.
 */
public class VideoTranscoder {
    /**
     * Video and audio together, in bits per second.
     */
    private static final long UPLOAD_BIT_RATE = 2_000_000L;
    private static final int VIDEO_BIT_RATE = 1_800_000;

    private final Context context;
    private final Uri source;
    private final long durationMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StatusCallback listener;
    private File output;
    private File thumbnail;
    private volatile boolean running;
    private MediaTransformer transformer;

    public VideoTranscoder(Context context, Uri source) {
        this.context = context;
        this.source = source;
        this.durationMs = readDuration(context, source);
    }

    private static long readDuration(Context context, Uri source) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing more to free.
            }
        }
    }

    public void setListener(StatusCallback listener) {
        this.listener = listener;
    }

    public int getEstimatedSizeKb() {
        return (int) (durationMs / 1000L * UPLOAD_BIT_RATE / 8L / 1024L);
    }

    /**
     * Whole minutes of video that fit in maxSizeKb.
     */
    public int getAllowedMinutes(int maxSizeKb) {
        return (int) ((long) maxSizeKb * 1024L * 8L / UPLOAD_BIT_RATE / 60L);
    }

    /**
     * Names the output files, vs_yyyyMMdd_HHmmss_SSS.mp4 and .jpg, in the Class123 folder.
     */
    public void prepare() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Class123");
        dir.mkdirs();
        String name = "vs_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        output = new File(dir, name + ".mp4");
        thumbnail = new File(dir, name + ".jpg");
    }

    public void start() {
        if (output == null) {
            throw new IllegalStateException("prepare() was not called");
        }
        running = true;
        transformer = new MediaTransformer(context.getApplicationContext());
        try {
            transformer.transform(output.getName(), source, output.getAbsolutePath(), targetVideoFormat(), null,
                    new Transformation(), null);
        } catch (RuntimeException e) {
            // A video that can't be converted (no frame size, say): the caller shows the failure.
            stop(false);
            throw e;
        }
    }

    public void cancel() {
        if (transformer != null && output != null) {
            transformer.cancel(output.getName());
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The thumbnail of the finished video.
     */
    public String getCachePath() {
        if (thumbnail == null || !thumbnail.exists()) {
            throw new IllegalStateException("No thumbnail");
        }
        return thumbnail.getAbsolutePath();
    }

    /**
     * H.264 at VIDEO_BIT_RATE in the source's frame size; the audio (no target format) is copied.
     */
    private MediaFormat targetVideoFormat() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, source);
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)),
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            format.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, MediaTransformer.DEFAULT_KEY_FRAME_INTERVAL);
            return format;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
                // Nothing more to free.
            }
        }
    }

    /**
     * LiTr's answers, on the main thread.
     */
    private class Transformation implements TransformationListener {
        @Override
        public void onStarted(String id) {
            // Progress follows.
        }

        @Override
        public void onProgress(String id, float progress) {
            report(AppConstants.transcodeProgress, Integer.toString((int) (progress * 100)));
        }

        @Override
        public void onCompleted(String id, List<TrackTransformationInfo> stats) {
            try {
                writeThumbnail();
                finish(AppConstants.transcodeFinished, output.getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                finish(AppConstants.transcodeCancelled, String.valueOf(e.getMessage()));
            }
        }

        @Override
        public void onCancelled(String id, List<TrackTransformationInfo> stats) {
            finish(AppConstants.transcodeCancelled, output.getAbsolutePath());
        }

        @Override
        public void onError(String id, Throwable cause, List<TrackTransformationInfo> stats) {
            finish(AppConstants.transcodeCancelled, String.valueOf(cause == null ? null : cause.getMessage()));
        }
    }

    private void finish(int code, String value) {
        stop(code == AppConstants.transcodeFinished);
        report(code, value);
    }

    /**
     * Frees the transformer; the output file stays only when the video was finished.
     */
    private void stop(boolean keepOutput) {
        if (!keepOutput) {
            output.delete();
        }
        running = false;
        transformer.release();
    }

    private void writeThumbnail() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(output.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                try (OutputStream out = new FileOutputStream(thumbnail)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            }
        } finally {
            retriever.release();
        }
    }

    private void report(int code, String value) {
        StatusCallback callback = listener;
        if (callback != null) {
            mainHandler.post(() -> callback.onStatus(output.getName(), code, value));
        }
    }
}
