package com.veltetor.student.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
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
 * Prepares a picked video for upload: encodes its video again at the upload bit rate into a new
 * MP4 file in the Class123 folder (the audio is kept) and writes a JPEG thumbnail beside it,
 * reporting progress, the finished file or a cancel to the listener on the main thread. Sizes are
 * estimated at the upload bit rate.
 */
public class VideoTranscoder {
    /**
     * Video and audio together, in bits per second.
     */
    private static final long UPLOAD_BIT_RATE = 2_000_000L;
    private static final int VIDEO_BIT_RATE = 1_800_000;
    private static final long TIMEOUT_US = 10_000L;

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
            encode();
            if (cancelled) {
                output.delete();
                report(AppConstants.transcodeCancelled, output.getAbsolutePath());
                return;
            }
            writeThumbnail();
            report(AppConstants.transcodeFinished, output.getAbsolutePath());
        } catch (IOException | RuntimeException e) {
            output.delete();
            report(AppConstants.transcodeCancelled, String.valueOf(e.getMessage()));
        } finally {
            running = false;
        }
    }

    /**
     * Decodes the video track and encodes it again as H.264 at VIDEO_BIT_RATE, frame by frame
     * through flexible YUV images; the audio track is copied as it is.
     */
    private void encode() throws IOException {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        boolean muxing = false;
        try {
            videoExtractor.setDataSource(context, source, null);
            audioExtractor.setDataSource(context, source, null);
            int videoTrack = selectTrack(videoExtractor, "video/");
            int audioTrack = selectTrack(audioExtractor, "audio/");
            if (videoTrack < 0) {
                throw new IOException("No video track");
            }
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, VIDEO_BIT_RATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int muxAudio = audioTrack >= 0 ? muxer.addTrack(audioExtractor.getTrackFormat(audioTrack)) : -1;
            int muxVideo = -1;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo decodedInfo = new MediaCodec.BufferInfo();
            int decoded = -1;
            boolean extractorDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int lastPercent = -1;
            while (!encoderDone && !cancelled) {
                if (!extractorDone) {
                    int in = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (in >= 0) {
                        int size = videoExtractor.readSampleData(decoder.getInputBuffer(in), 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            extractorDone = true;
                        } else {
                            decoder.queueInputBuffer(in, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }
                if (!decoderDone) {
                    if (decoded < 0) {
                        decoded = decoder.dequeueOutputBuffer(decodedInfo, TIMEOUT_US);
                    }
                    int in = decoded >= 0 ? encoder.dequeueInputBuffer(TIMEOUT_US) : -1;
                    if (in >= 0) {
                        if ((decodedInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            encoder.queueInputBuffer(in, 0, 0, decodedInfo.presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decoderDone = true;
                        } else {
                            Image frame = decoder.getOutputImage(decoded);
                            Image target = encoder.getInputImage(in);
                            for (int plane = 0; plane < 3; plane++) {
                                int shift = plane == 0 ? 0 : 1;
                                copyPlane(frame.getPlanes()[plane], target.getPlanes()[plane], width >> shift, height >> shift);
                            }
                            encoder.queueInputBuffer(in, 0, width * height * 3 / 2, decodedInfo.presentationTimeUs, 0);
                            int percent = durationMs > 0 ? (int) Math.min(99, decodedInfo.presentationTimeUs / 10 / durationMs) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                report(AppConstants.transcodeProgress, Integer.toString(percent));
                            }
                        }
                        decoder.releaseOutputBuffer(decoded, false);
                        decoded = -1;
                    }
                }
                int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxVideo = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxing = true;
                } else if (out >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && muxing) {
                        muxer.writeSampleData(muxVideo, encoder.getOutputBuffer(out), info);
                    }
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    encoder.releaseOutputBuffer(out, false);
                }
            }
            if (muxing && muxAudio >= 0 && !cancelled) {
                copyTrack(audioExtractor, muxer, muxAudio);
            }
        } finally {
            videoExtractor.release();
            audioExtractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (muxer != null) {
                if (muxing) {
                    muxer.stop();
                }
                muxer.release();
            }
        }
    }

    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /**
     * One plane of a YUV 4:2:0 frame, whatever the two images' row and pixel strides.
     */
    private static void copyPlane(Image.Plane from, Image.Plane to, int width, int height) {
        ByteBuffer source = from.getBuffer();
        ByteBuffer target = to.getBuffer();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                target.put(row * to.getRowStride() + column * to.getPixelStride(),
                        source.get(row * from.getRowStride() + column * from.getPixelStride()));
            }
        }
    }

    private static void copyTrack(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0) {
                return;
            }
            info.offset = 0;
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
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
