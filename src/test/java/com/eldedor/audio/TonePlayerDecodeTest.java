package com.eldedor.audio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The key tone that TonePlayer plays through the speaker (AudioTrack) is heard by the
 * microphone (AudioRecord) of a RecordDecodeTask, which decodes it with libmyjni.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = TonePlayerDecodeTest.Speaker.class)
public class TonePlayerDecodeTest {

    /** AudioTrack whose short writes (the ones TonePlayer makes) are kept; it takes at most chunk shorts a write. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        static final List<Short> played = new ArrayList<Short>();
        static int chunk = Integer.MAX_VALUE;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
                int format, boolean isBlocking) {
            sizeInShorts = Math.min(sizeInShorts, chunk);
            synchronized (played) {
                for (int i = 0; i < sizeInShorts; i++) {
                    played.add(audioData[offsetInShorts + i]);
                }
            }
            return sizeInShorts;
        }
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        Speaker.played.clear();
        Speaker.chunk = Integer.MAX_VALUE;
    }

    @Test
    public void aSpeakerTakingPartWritesGetsTheWholeToneOnceAndASecondPlayTextReportsNoTrack() {
        Speaker.chunk = 1000;
        final List<String> results = new ArrayList<String>();
        TonePlayer player = new TonePlayer();
        player.play("0123b45", new RecordDecodeTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                results.add(result);
            }
        });
        player.playText();
        // header, 7 symbols and 30 tail frames of 256 samples
        assertEquals(176 + 7 * 256 + 30 * 256, Speaker.played.size());
        assertEquals("stopplay", results.get(results.size() - 1));

        // the track is released: nothing more is played, and the caller hears that no track ran
        player.playText();
        assertEquals(176 + 7 * 256 + 30 * 256, Speaker.played.size());
        assertEquals("", results.get(results.size() - 1));
    }

    @Test
    public void keyTonePlayedByTonePlayerIsDecodedFromTheMicrophone() throws Exception {
        // start symbol 0, then company code, password and key code separated by b
        String keyText = "0" + "2018" + "b" + "735192" + "b" + "46";
        TonePlayer player = new TonePlayer();
        player.play(keyText, new RecordDecodeTask.ResultCallback() {
            @Override
            public void onResult(String result) {
            }
        });
        player.playText();

        // the microphone hears some silence (not aligned to any frame), the tone, then silence
        final short[] heard = new short[1013 + Speaker.played.size()];
        for (int i = 0; i < Speaker.played.size(); i++) {
            heard[1013 + i] = Speaker.played.get(i);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position = 0;

            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                for (int i = 0; i < size; i++, position++) {
                    buffer[offset + i] = position < heard.length ? heard[position] : 0;
                }
                if (position > heard.length) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                return size;
            }
        });

        final LinkedBlockingQueue<String> decoded = new LinkedBlockingQueue<String>();
        RecordDecodeTask task = new RecordDecodeTask(new RecordDecodeTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                decoded.add(result);
            }
        }, RuntimeEnvironment.getApplication());
        task.start();
        String text = decoded.poll(10, TimeUnit.SECONDS);
        task.stopRecording();

        // the start symbol opens the message and the tail's end symbol closes it
        assertEquals("2018b735192b46", text);
    }
}
