package com.veltetor.student.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Prepares a picked video for upload: writes its tracks into a new MP4 file in the Class123
 * folder and a JPEG thumbnail beside it, reporting progress, the finished file or a cancel to the
 * listener on the main thread. Sizes are estimated at the upload bit rate.
 */
public class VideoTranscoder {
    /**
     * Video and audio together, in bits per second.
     */
    private static final long UPLOAD_BIT_RATE = 2_000_000L;

    private final Context context;
    private final Uri source;
    private final long durationMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StatusCallback listener;
    private File output;
    private File thumbnail;
    private volatile boolean running;
    private volatile boolean cancelled;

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
        cancelled = false;
    }

    public void start() {
        if (output == null) {
            throw new IllegalStateException("prepare() was not called");
        }
        running = true;
        new Thread(this::transcode, "VideoTranscoder").start();
    }

    public void cancel() {
        cancelled = true;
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

    private void transcode() {
        try {
            copyTracks();
            writeThumbnail();
            report(cancelled ? AppConstants.transcodeCancelled : AppConstants.transcodeFinished, output.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            output.delete();
            report(AppConstants.transcodeCancelled, String.valueOf(e.getMessage()));
        } finally {
            running = false;
        }
    }

    private void copyTracks() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(context, source, null);
            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastPercent = -1;
            while (!cancelled) {
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                int percent = durationMs > 0 ? (int) Math.min(99, info.presentationTimeUs / 10 / durationMs) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(AppConstants.transcodeProgress, Integer.toString(percent));
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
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
