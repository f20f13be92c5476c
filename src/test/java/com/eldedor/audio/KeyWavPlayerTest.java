/*
 * Checks KeyWavPlayer under Robolectric. generateWavs renders the key text into a WAV in the
 * cache, and the test reads back its length and PCM header fields. playWav then plays that file
 * through a shadowed MediaPlayer. A StateListener records each reported state, so the test sees a
 * single false for a data source primed to throw, then true once the next play succeeds.
 */
package com.eldedor.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The key tone written as WAV files by KeyWavPlayer, and played from them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyWavPlayerTest {

    @Test
    public void keyWavHasItsHeaderAndAFailedPlayDoesNotBlockTheNext() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(KeyWavPlayer.generateWavs(activity, Arrays.asList("0123b45")));

        // start frame, header, 7 symbols and 30 silent frames: 16-bit samples after a 44-byte header
        File file = new File(activity.getCacheDir(), "0key.wav");
        byte[] wav = Files.readAllBytes(file.toPath());
        // Every frame is 256 samples except the 176-sample header, at two bytes a sample: (256 +
        // 176 + 1792 + 7680) * 2 = 19808 data bytes, or 19852 with the header.
        int data = (256 + 176 + 7 * 256 + 30 * 256) * 2;
        assertEquals(44 + data, wav.length);
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, "US-ASCII"));
        // The RIFF size counts everything after its own first 8 bytes: the 36 remaining header
        // bytes plus the data, here 19844.
        assertEquals(36 + data, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, "US-ASCII"));
        // Offsets 20, 22, 24 and 34 hold the audio format (1 is PCM), channel count (mono), sample
        // rate and bits per sample.
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(44100, header.getInt(24));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4, "US-ASCII"));
        assertEquals(data, header.getInt(40));

        // a player used in a state where Android refuses the call throws
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            }
        });
        final List<Boolean> states = new ArrayList<Boolean>();
        StateListener listener = new StateListener() {
            @Override
            public void onStateChanged(boolean state) {
                states.add(state);
            }
        };
        DataSource source = DataSource.toDataSource(file.getAbsolutePath());
        // Setting this exact path as the data source throws the IOException, so the first playWav
        // fails and reports false.
        ShadowMediaPlayer.addException(source, new IOException("busy"));
        KeyWavPlayer.playWav(0, listener);
        assertEquals(Arrays.asList(false), states);

        ShadowMediaPlayer.resetStaticState();
        // The retry gets a 200 ms clip with no preparation delay, and idling 300 ms lets it play
        // to the end.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(200, 0));
        KeyWavPlayer.playWav(0, listener);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(false, true), states);
    }
}
