/*
 * Tests sound-key door opening inside Robolectric with the audio hardware replaced. Speaker
 * shadows AudioTrack, so every buffer played is recorded and handed to a Door. The Door decodes it
 * with decode() and, on a matching key, queues ack() into Air, which is the ShadowAudioRecord
 * source the recording side reads. Speaker's static fields and the shadow's source tie these
 * pieces together across tests and threads, so the @After method stops recording before resetting
 * them. message() builds the door's beacon.
 */
package com.seldator.station.keys;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioTrack;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.eldedor.api.AudioKey;
import com.eldedor.api.OpenCallback;
import com.eldedor.audio.RecordDecodeTask;
import com.eldedor.audio.SymbolTable;
import com.eldedor.audio.ToneGenerator;
import com.eldedor.core.AudioController;
import com.eldedor.core.SdkInitializer;
import com.google.gson.JsonObject;
import com.seldator.station.R;
import com.seldator.station.TestServer;
import com.seldator.station.activity.CardDBoActivity;
import com.seldator.station.activity.MainActivity;
import com.seldator.station.backend.BackendServer;
import com.seldator.station.model.KeyAudio;
import com.seldator.station.model.MyKeys;
import com.seldator.station.network.Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static com.seldator.station.AppDriver.click;
import static com.seldator.station.AppDriver.idle;
import static com.seldator.station.AppDriver.login;
import static com.seldator.station.AppDriver.next;
import static com.seldator.station.AppDriver.open;
import static com.seldator.station.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opening a door by sound key. From the screens the audio SDK's licence check refuses
 * (its stand-in always does), so nothing is played; behind the check, AudioController hears the
 * door's beacon through the microphone (AudioRecord), plays the key through the speaker
 * (AudioTrack), and the door's acknowledgement tone opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DoorAudioTest.Speaker.class)
public class DoorAudioTest {

    /** The phone's speaker: TonePlayer's short writes are taken in full and reach the door. */
    @Implements(AudioTrack.class)
    public static class Speaker extends ShadowAudioTrack {
        /**
         * Both fields are static because Robolectric creates the shadow instances itself; the
         * synchronized list and volatile door let the test thread set and read what the playing
         * side uses.
         */
        static final List<short[]> played = Collections.synchronizedList(new ArrayList<short[]>());
        static volatile Door door;

        @Implementation
        protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts,
                int format, boolean isBlocking) {
            // Only the written slice is copied, so if the caller later reuses audioData, what was
            // recorded can't change.
            short[] sound = new short[sizeInShorts];
            System.arraycopy(audioData, offsetInShorts, sound, 0, sizeInShorts);
            played.add(sound);
            if (door != null) {
                door.hear(sound);
            }
            // Reporting sizeInShorts counts every write as complete, even a short one.
            return sizeInShorts;
        }
    }

    /** What the microphone hears: the sounds queued by the door, silence between them. */
    static final class Air implements ShadowAudioRecord.AudioRecordSource {
        /**
         * The queued samples are guarded by the Air instance's monitor, which play and
         * readInShortArray both take.
         */
        private final LinkedList<Short> sound = new LinkedList<>();

        synchronized void play(short[] samples) {
            for (short s : samples) {
                sound.add(s);
            }
        }

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
            boolean quiet;
            synchronized (this) {
                quiet = sound.isEmpty();
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = sound.isEmpty() ? 0 : sound.removeFirst();
                }
            }
            // quiet is taken before the read. A buffer that empties the queue partway returns at
            // once, and only a read that found nothing sleeps 5 ms, so a recording loop over
            // silence doesn't spin.
            if (quiet) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the thread that reads the microphone still
                    // see the interrupt after this returns.
                    Thread.currentThread().interrupt();
                }
            }
            // Every read fills the whole request, with zeros once the queue is empty.
            return size;
        }
    }

    /** The door's sound-key reader: checks the key it hears against its lock and acknowledges. */
    static final class Door {
        final String expected;
        final Air air;
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

        Door(String expected, Air air) {
            this.expected = expected;
            this.air = air;
        }

        void hear(short[] sound) {
            String text = decode(sound);
            heard.add(text);
            // the key follows the start symbol 0
            if (("0" + expected).equals(text)) {
                // The ack is queued into the same Air the microphone reads, so after playing the
                // key the recording side hears the door's answer.
                air.play(ack());
            }
        }
    }

    @After
    public void quiet() throws InterruptedException {
        // Recording is stopped and given 200 ms to end before its source is cleared. The static
        // Speaker state is then reset, so no later test sees earlier sounds or an old door.
        AudioController.stopRecord();
        Thread.sleep(200);
        ShadowAudioRecord.clearSource();
        Speaker.played.clear();
        Speaker.door = null;
    }

    // --- the sounds (the SDK's format, api.md B2) ------------------------------------------

    /** A message as TonePlayer sends it: header, the symbols (hex digits), 30 end symbols. */
    static short[] message(String text) {
        // The length is 176 header samples, plus 256 for each text symbol and each of the 30 end
        // symbols, plus 2000 spare; for "012" that is 176 + 256·33 + 2000 = 10624. The header sits
        // at offset 700, after leading silence.
        short[] out = new short[176 + 256 * (text.length() + 30) + 2000];
        // The table is re-initialised for each segment length before fillSine is called with that
        // length.
        ToneGenerator.initTable(176);
        short[] header = ToneGenerator.fillSine(new short[176], 2.552544F, 176);
        System.arraycopy(header, 0, out, 700, 176);
        ToneGenerator.initTable(256);
        int at = 700 + 176;
        for (int i = 0; i < text.length() + 30; i++, at += 256) {
            // A text digit d, read as hex, sets the gain factor 51 − d: d = 0 gives 51, and b
            // gives 40. The 30 trailing symbols use SymbolTable.tailGain.
            float gain = i < text.length() ? 0.049087387F * (51 - Integer.parseInt(text.substring(i, i + 1), 16))
                    : SymbolTable.tailGain;
            System.arraycopy(ToneGenerator.fillSine(new short[256], gain, 256), 0, out, at, 256);
        }
        return out;
    }

    /** The door's acknowledgement: about 7.49 kHz (bin 174 of 1024) for eight 1024-sample frames. */
    static short[] ack() {
        // The amplitude is 20000, with exactly 174 cycles in each 1024 samples, so every frame
        // holds a whole number of cycles.
        short[] out = new short[8 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) (20000 * Math.sin(2 * Math.PI * 174 / 1024 * i));
        }
        return out;
    }

    /** Reads a message sent by TonePlayer (frames at their places): the strongest of bins 40..51 per frame. */
    static String decode(short[] sound) {
        StringBuilder text = new StringBuilder();
        // Reading starts after the first 176 samples and steps through 256-sample frames. Only the
        // middle 128 samples of each frame (64 to 191) are analysed.
        for (int at = 176; at + 256 <= sound.length; at += 256) {
            int best = -1;
            double bestPower = 0;
            // A 128-point DFT power is computed for bins 40 to 51 only; the strongest wins, and a
            // tie keeps the lower bin because the comparison is strict.
            for (int bin = 40; bin <= 51; bin++) {
                double re = 0, im = 0;
                for (int n = 0; n < 128; n++) {
                    re += sound[at + 64 + n] * Math.cos(2 * Math.PI * bin * n / 128);
                    im += sound[at + 64 + n] * Math.sin(2 * Math.PI * bin * n / 128);
                }
                if (re * re + im * im > bestPower) {
                    bestPower = re * re + im * im;
                    best = bin;
                }
            }
            // The symbol is 51 − bin: bin 51 gives 0, and bin 40 gives 11, written b as in the
            // keys' separators. Bin 41 gives 10, the end symbol, which stops reading.
            int symbol = 51 - best;
            if (symbol == 10) {
                break;
            }
            text.append(Integer.toHexString(symbol));
        }
        return text.toString();
    }

    /** The audio keys the key service issues to the phone, as CardDBoActivity builds them. */
    private static List<AudioKey> audioKeysOf(BackendServer server, String phone) throws Exception {
        String json;
        // The \A delimiter makes next() return the whole reply body as one token.
        try (InputStream in = new URL(server.getBase() + "/card/KeyService/GetEmployeeKeys/station-card-key/" + phone).openStream()) {
            json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        List<AudioKey> keys = new ArrayList<>();
        for (KeyAudio item : JSON.parseObject(json, MyKeys.class).getValue().getAudioKeys()) {
            // Adding "" to getDeviceId() turns the id into the String that AudioKey's last
            // argument takes.
            keys.add(new AudioKey(item.getCompanyCode(), item.getDeviceCode(), item.getAudioPwd(),
                    item.getStartTime(), item.getEndTime(), item.getCode(), item.getDeviceId() + ""));
        }
        return keys;
    }

    private static final class Results implements OpenCallback {
        /**
         * The blocking queue lets waitUntil and poll on the test thread see results the SDK
         * delivers through onResult.
         */
        final LinkedBlockingQueue<Integer> results = new LinkedBlockingQueue<>();
        final List<AudioKey> keys = new ArrayList<>();

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(int openType, AudioKey audioKeyOpened, int openResult, int doorType) {
            keys.add(audioKeyOpened);
            results.add(openResult);
        }
    }

    // --- from the screens: the licence check refuses ---------------------------------------

    @Test
    public void theScreensStopAtTheLicenceRefusalAndPlayNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = open(login("13800000002", "abc123"));
        // The key screen's requests go to the card host, so the door is clicked only after Urls
        // knows it.
        waitUntil("the key service's address", () -> Urls.isCardHostExist());
        click(main, R.id.ivDoor);
        Intent intent = next(main);
        final CardDBoActivity door = open(intent);
        // btnVolm appears only after the keys have arrived and the sound panel is built.
        waitUntil("the keys", () -> door.findViewById(R.id.btnVolm) != null);

        // the sound panel is up, asking to hold the phone to the door; the SDK said no
        assertEquals(View.VISIBLE, door.findViewById(R.id.tvTitle).getVisibility());
        assertEquals(door.getString(R.string.door_volm_open_tip), ((TextView) door.findViewById(R.id.tvTitle)).getText().toString());
        waitUntil("the refusal", () -> ShadowToast.showedToast("开锁初始化错误！"));
        assertFalse(SdkInitializer.isVerified(app));
        // Even when the sound button is tapped and 3 s pass, no buffer reaches Speaker while the
        // licence is unverified.
        click(door, R.id.btnVolm);
        idle(3000);
        assertTrue(Speaker.played.isEmpty());
    }

    // --- behind the check ------------------------------------------------------------------

    @Test
    public void theDoorsBeaconGetsTheIssuedKeyPlayedAndItsAcknowledgementOpens() throws Exception {
        BackendServer server = TestServer.start();
        List<AudioKey> keys = audioKeysOf(server, "13800000002");
        assertEquals(1, keys.size());
        // doorLock("501") returns the codes the server holds for that door's lock.
        JsonObject lock = server.doorLock("501");
        // the door of A座501 beacons its device code and opens for its company code, password and code
        Air air = new Air();
        // The expected key joins companyCode, audioPwd and code with b between them, the same form
        // decode() reads back from a played key.
        Door door = new Door(lock.get("companyCode").getAsString() + "b" + lock.get("audioPwd").getAsString() + "b"
                + lock.get("code").getAsString(), air);
        Speaker.door = door;
        ShadowAudioRecord.setSource(air);
        // The beacon is start symbol 0 followed by the device code. It is queued before recording
        // starts, so the microphone hears it first.
        air.play(message("0" + lock.get("deviceCode").getAsString()));

        Activity page = Robolectric.setupActivity(Activity.class);
        Results results = new Results();
        // The issued keys and the callback are registered, auto-open is enabled, and only then
        // does recording start. The SDK must match the heard device code to a key, play that key,
        // and hear the ack before onResult reports SUCCESS.
        AudioController.setAutoOpen(page, keys, 6, results);
        AudioController.enableAutoOpen(true);
        AudioController.startRecord(page);

        waitUntil("the door opened", () -> !results.results.isEmpty());
        assertEquals(Integer.valueOf(OpenCallback.SUCCESS), results.results.poll());
        assertEquals("3001", results.keys.get(0).getDeviceId());
        // The door heard exactly one message, the matching key, so a single play was enough.
        assertEquals("[0" + door.expected + "]", door.heard.toString());
    }

    @Test
    public void aKeyPastItsEndIsNotPlayedAndWrongKeysGetNoAcknowledgement() throws Exception {
        // No beacon is queued here, because startManualOpen plays the given key without waiting
        // for one.
        Activity page = Robolectric.setupActivity(Activity.class);
        Air air = new Air();
        ShadowAudioRecord.setSource(air);
        Speaker.door = new Door("10001b246810b01", air);

        Results expired = new Results();
        // OUT_OF_DATE comes back with nothing played, so this key is refused before any sound is
        // made.
        AudioController.startManualOpen(page, new AudioKey("10001", "3001", "246810", "2401010000", "2401010000", "01", "3001"),
                10, expired);
        waitUntil("the answer", () -> !expired.results.isEmpty());
        assertEquals(Integer.valueOf(OpenCallback.OUT_OF_DATE), expired.results.poll());
        assertTrue(Speaker.played.isEmpty());

        // a key for another door: played twice, never acknowledged
        Results wrong = new Results();
        // With 2 plays asked for, exactly two buffers reach Speaker; the Door hears them but never
        // acknowledges, so the result is ERROR.
        AudioController.startManualOpen(page, new AudioKey("10002", "3004", "840084", "2401010000", "", "04", "3004"),
                2, wrong);
        waitUntil("the answer", () -> !wrong.results.isEmpty());
        assertEquals(Integer.valueOf(OpenCallback.ERROR), wrong.results.poll());
        assertEquals(2, Speaker.played.size());
        // The played text is start symbol 0, company code 10002, b, password 840084, b, then code
        // 04; it differs from the Door's expected key, so no ack is queued.
        assertEquals("010002b840084b04", decode(Speaker.played.get(0)));
    }

    @Test
    public void theDecoderTakesMessagesFromTheStartSymbolToTheEndSymbolAndTheAckOnlyWhenActive() throws Exception {
        Air air = new Air();
        ShadowAudioRecord.setSource(air);
        // a message not opened by the start symbol 0 is dropped; the next one is read
        air.play(message("512"));
        air.play(message("012"));
        air.play(ack());
        final LinkedBlockingQueue<String> decoded = new LinkedBlockingQueue<>();
        // RecordDecodeTask reads Air through ShadowAudioRecord and reports each decoded result
        // through the callback.
        RecordDecodeTask task = new RecordDecodeTask(new RecordDecodeTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                decoded.add(result);
            }
        }, RuntimeEnvironment.getApplication());
        task.start();
        // The first result, within 10 s, is "12": "512" was dropped for lacking the start symbol,
        // and the leading 0 of "012" is not part of the result.
        assertEquals("12", decoded.poll(10, TimeUnit.SECONDS));
        // The half second gives the queued ack time to be read; if it were reported as a message,
        // this poll would catch it.
        Thread.sleep(500);
        assertNull("the acknowledgement tone is no message", decoded.poll());

        // waiting for the door's answer: its tone is reported as "K", messages are not read
        task.setActive(true);
        // When active, the task ignores the "034" message and reports only the ack, as "K".
        air.play(message("034"));
        air.play(ack());
        assertEquals("K", decoded.poll(10, TimeUnit.SECONDS));
        Thread.sleep(300);
        // Any other result that arrived in the next 300 ms must also be K.
        for (String more : decoded) {
            assertEquals("no message is read while waiting for the answer", "K", more);
        }
        // Recording is stopped so the task stops reading Air before the @After method clears the
        // source.
        task.stopRecording();
    }
}
