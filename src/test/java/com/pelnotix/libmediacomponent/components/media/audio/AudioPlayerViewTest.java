/*
 * Plays a generated WAV file through AudioPlayerView under Robolectric's ShadowMediaPlayer, which
 * decodes nothing and takes its duration from the MediaInfo registered for the file's path.
 * Advancing looper time is what moves playback forward, so every time and icon check comes after a
 * looper idle of a known length. The test covers the title taken from the file name, the play and
 * pause icons, the elapsed time and duration labels, seeking by touch, and completion.
 */
package com.pelnotix.libmediacomponent.components.media.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnotix.libmediacomponent.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a 16-bit mono 8 kHz WAV of a 440 Hz tone and returns its length in ms. */
    private static int writeTone(File file, int millis) throws Exception {
        // For example, 2500 ms gives 8000 × 2500 / 1000 = 20000 samples and 40000 bytes of data
        // after the 44-byte header.
        int samples = 8000 * millis / 1000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // An amplitude of 8000 stays well inside the 16-bit range, so no sample wraps.
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        ByteBuffer header = ByteBuffer.wrap(wav.array(), 0, 44).order(ByteOrder.LITTLE_ENDIAN);
        // The length is read back from the header as data size (offset 40) over byte rate (offset
        // 28): 40000 / 16000 = 2.5 s, which gives 2500 ms.
        return (int) (1000L * header.getInt(40) / header.getInt(28));
    }

    private static int iconOf(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsPausesSeeksAndShowsTheTimes() throws Exception {
        File song = folder.newFile("song.wav");
        int duration = writeTone(song, 2500);
        // ShadowMediaPlayer only knows this duration because it is registered here; the 0 means no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(duration, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AudioPlayerView view = new AudioPlayerView(activity);
        activity.setContentView(view);
        // The title is taken from the file name in the path.
        view.setUrl(song.getPath());
        assertEquals("song.wav", ((TextView) view.findViewById(R.id.media_top_bar_title)).getText().toString());

        view.start();
        ShadowLooper.idleMainLooper();
        ImageButton play = view.findViewById(R.id.media_play_imgbtn);
        // 2500 ms is shown as "00:02" and 1100 ms later the elapsed time shows "00:01", so both
        // labels truncate to whole seconds.
        assertEquals("00:02", ((TextView) view.findViewById(R.id.media_pb_time_duration)).getText().toString());
        assertEquals(R.drawable.media_video_btn_pause, iconOf(play));
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:01", ((TextView) view.findViewById(R.id.media_pb_time_lapsed)).getText().toString());

        play.performClick();
        assertEquals(R.drawable.media_video_btn_play, iconOf(play));
        SeekBar seekBar = view.findViewById(R.id.media_pb_seekBar);
        assertEquals(duration, seekBar.getMax());
        long now = SystemClock.uptimeMillis();
        // Touching at 90% of the track width seeks to 0.9 × 2500 = 2250 ms, which the assert
        // allows within 30 ms, and which is still shown as "00:02".
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 0.9f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(2250, seekBar.getProgress(), 30);
        assertEquals("00:02", ((TextView) view.findViewById(R.id.media_pb_time_lapsed)).getText().toString());

        view.resume();
        assertEquals(R.drawable.media_video_btn_pause, iconOf(play));
        // Only 250 ms remain after the seek, so 500 ms of looper time reaches completion: the icon
        // goes back to play and the progress sits at the maximum.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.media_video_btn_play, iconOf(play));
        assertEquals(duration, seekBar.getProgress());
        view.stop();
        // Stopping the player shows the media_play_imgv overlay.
        assertEquals(View.VISIBLE, view.findViewById(R.id.media_play_imgv).getVisibility());
    }
}
