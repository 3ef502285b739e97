/*
 * Checks PhoenixAVDemuxer on a bundled MPEG-TS resource. init opens the file, getStreamInfo
 * reports the video and audio formats, and getNextFrame returns one frame per call until it
 * returns null. The static execute reads a fixed recording path on external storage and logs one
 * line per frame. clip copies the resource out first because the demuxer takes a file path.
 */
package com.evsalor.baseutil.mediacodec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Demuxes test data: 1 s of 160x120 H.264 at 10 fps (a key frame every 5) with 8 kHz mono AAC, in MPEG-TS. */
@RunWith(RobolectricTestRunner.class)
public class PhoenixAVDemuxerTest {

    private static File clip(File target) throws Exception {
        // Parent directories are created and any earlier copy is replaced, so reruns and the
        // external-storage path both work.
        target.getParentFile().mkdirs();
        try (InputStream in = PhoenixAVDemuxerTest.class.getResourceAsStream("/media/clip.ts")) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    @Test
    public void reportsTheStreamInfoAndEveryFrame() throws Exception {
        File file = clip(new File(Files.createTempDirectory("demux").toFile(), "clip.ts"));
        PhoenixAVDemuxer demuxer = new PhoenixAVDemuxer();
        // 0 means success, both from init and in the info's error field.
        assertEquals(0, demuxer.init(file.getPath()));
        PhoenixStreamInfo info = demuxer.getStreamInfo();
        assertEquals(0, info.getError());
        PhoenixVideoFormat video = info.getVideo_format();
        assertEquals(160, video.getWidth());
        assertEquals(120, video.getHeight());
        assertEquals(10, video.getFps());
        // Each parameter set comes with a four-byte start code followed by the NAL header byte of
        // an SPS or PPS.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, Arrays.copyOf(video.getSps(), 5));
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x68}, Arrays.copyOf(video.getPps(), 5));
        assertTrue(video.getSpsSize() > 5 && video.getSpsSize() <= 24);
        assertTrue(video.getPpsSize() > 5 && video.getPpsSize() <= 24);
        assertEquals(8000, info.getAudio_format().getFrequency());
        assertEquals(1, info.getAudio_format().getChannels());

        List<PhoenixFrameBuffer> videoFrames = new ArrayList<>();
        int audioFrames = 0;
        // Reads until getNextFrame returns null and splits frames by getIsAudio.
        for (PhoenixFrameBuffer frame = demuxer.getNextFrame(); frame != null; frame = demuxer.getNextFrame()) {
            if (frame.getIsAudio() == 1) {
                audioFrames++;
            } else {
                videoFrames.add(frame);
            }
        }
        demuxer.uninit();
        assertEquals(9, audioFrames);
        assertEquals(10, videoFrames.size());
        for (int i = 0; i < 10; i++) {
            PhoenixFrameBuffer frame = videoFrames.get(i);
            // At 10 fps each frame is 100 ms later, so pts runs 0, 100, …, 900.
            assertEquals(i * 100, frame.getPts());
            // Flag 1 marks key frames, which fall on frames 0 and 5.
            assertEquals(i % 5 == 0 ? 1 : 0, frame.getFlags());
        }
        assertEquals(2637, videoFrames.get(0).getFrame_size());
        assertEquals(2182, videoFrames.get(5).getFrame_size());
        // Frame data also begins with a start code.
        assertArrayEquals(new byte[]{0, 0, 0, 1}, Arrays.copyOf(videoFrames.get(0).getBuffer(), 4));
        // After the end and uninit, further reads still return null.
        assertNull(demuxer.getNextFrame());
    }

    @Test
    public void executeReadsTheRecordingOnExternalStorage() throws Exception {
        clip(new File(Environment.getExternalStorageDirectory(), "ffmpegtest/00000000_v37_test.ts"));
        // With empty arguments, execute reads the fixed file copied just above.
        assertEquals(0, PhoenixAVDemuxer.execute(new String[0]));
        long frames = ShadowLog.getLogsForTag("PhoenixAVDemuxer").stream()
                .filter(log -> log.msg.startsWith("frameInfo: PhoenixFrameBuffer")).count();
        // 19 = 10 video frames + 9 audio frames.
        assertEquals(19, frames);
        // The first log line is the stream info.
        assertTrue(ShadowLog.getLogsForTag("PhoenixAVDemuxer").get(0).msg.contains("width=160"));
    }
}
