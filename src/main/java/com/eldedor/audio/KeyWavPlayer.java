/*
 * Encodes strings of hex digits as tone sequences and writes each to a 16-bit mono 44.1 kHz WAV
 * file in the app cache, then plays them with one shared MediaPlayer. generateWavs must run first,
 * since it records the paths that playWav looks up by index. Each digit picks a gain from keyGains
 * and becomes one 256-sample frame from ToneGenerator; all state is static.
 */
package com.eldedor.audio;

import android.app.Activity;
import android.media.MediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public final class KeyWavPlayer {
	private static float[] keyGains; // Key Voice
	private static float headerGain; // Header Voice
	private static float gain;
	
	private static Activity activity;
	private static List<String> wavPaths;
	private static MediaPlayer mediaPlayer;
	
	// Header
	private static int headerLength;
	private static short[] headerBuffer;
	
	// Voice
	private static int frameSize;
	private static short[] toneBuffer;
	
	static {
		headerGain = 2.552544F;
		
		// Gains fall as the index rises: keyGains[0] is 0.049087387 × 51 and keyGains[11] is
		// 0.049087387 × 40.
		keyGains = new float[12];
		for (int i = 0; i < keyGains.length; i++) {
			keyGains[i] = 0.049087387F * (51 - i);
		}
		
		headerLength = 176;
		frameSize = 256;
		
		headerBuffer = new short[headerLength];
		toneBuffer = new short[frameSize];
	}
	
	public static boolean generateWavs(Activity pActivity, List<String> list) {
		activity = pActivity;
		wavPaths = new ArrayList<String>();
		for (int i = 0, len = list.size(); i < len; i++) {
			int headerCount = 0;
			String text = list.get(i);
			
			int idx = 0;
			// Layout: one start frame, the 176-sample header, one frame per character, then 30
			// frames left at zero as trailing silence. For "1a": 256 + 176 + 2×256 + 30×256 = 8624
			// samples.
			int length = frameSize + headerCount + headerLength + text.length() * frameSize
					+ frameSize * 30;
			short[] shortBuffer = new short[length];
			// Start frame
			for (int j = 0, flen = 0 + 1; j < flen; j++) {
				// The table is re-initialized before each change of fill length: frameSize here,
				// headerLength for the header, then frameSize again for the keys.
				ToneGenerator.initTable(frameSize);
				toneBuffer = ToneGenerator.fillSine(toneBuffer, keyGains[10], frameSize);
				for (int k = 0; k < frameSize; k++) {
					shortBuffer[idx] = toneBuffer[k];
					idx++;
				}
			}
			
			// Key Header
			ToneGenerator.initTable(headerLength);
			headerBuffer = ToneGenerator.fillSine(headerBuffer, headerGain, headerLength);
			for (int k = 0; k < headerLength; k++) {
				shortBuffer[idx] = headerBuffer[k];
				idx++;
			}
			
			// Keys
			ToneGenerator.initTable(frameSize);
			for (int k = 0; k < text.length(); k++) {
				String hex = String.valueOf(text.charAt(k));
				// Each character must be a hex digit whose value indexes the 12-entry gain table,
				// so 0–9, a or b; any other character throws and ends the whole call.
				int num = Integer.parseInt(hex, 16);
				gain = keyGains[num];
				toneBuffer = ToneGenerator.fillSine(toneBuffer, gain, frameSize);
				for (int m = 0; m < frameSize; m++) {
					shortBuffer[idx] = toneBuffer[m];
					idx++;
				}
			}
			
			// Stops at the first failed write; files written so far stay on disk and in wavPaths.
			if (!writeWav(shortBuffer, i)) {
				return false;
			}
		}
		return true;
	}
	
	private static boolean writeWav(short[] s, int index) {
		byte[] bSample = new byte[s.length * 2];
		for (int i = 0; i < s.length; i++) {
			// Little-endian: low byte first, then high byte, as the WAV data chunk expects.
			bSample[i * 2] = (byte) s[i];
			bSample[i * 2 + 1] = (byte) (s[i] >> 8);
		}
		
		String sdCardPath = activity.getCacheDir().getAbsolutePath();
		// Files are named by list position, e.g. 0key.wav, replacing those of an earlier call.
		String filename = sdCardPath + File.separator + index + "key.wav";
		
		wavPaths.add(filename);
		File myWav12 = new File(filename);
		if (myWav12.exists()) {
			myWav12.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(myWav12);
			long audioLen = bSample.length;
			long dataLen = audioLen + 36;
			// dataLen is the RIFF chunk size, data bytes plus the 36 header bytes after the size
			// field; byte rate is 44100 samples × 2 bytes for mono 16-bit.
			writeWavHeader(fos, audioLen, dataLen, 44100, 1, 44100 * 2);
			ByteArrayInputStream bais = new ByteArrayInputStream(bSample);
			byte[] buffer = new byte[1024];
			int n;
			while ((n = bais.read(buffer)) != -1) {
				fos.write(buffer, 0, n);
			}
			bais.close();
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static void playWav(int index, final StateListener listener) {
		// The one player is stopped and reset so it can take a new data source instead of being
		// recreated.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
		
		try {
			if (null == mediaPlayer) {
				mediaPlayer = new MediaPlayer();
			}
			mediaPlayer.setDataSource(wavPaths.get(index));
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					listener.onStateChanged(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A player in the error state can't be stopped: release it, the next call makes a new one
			mediaPlayer.release();
			mediaPlayer = null;
			listener.onStateChanged(false);
		}
	}
	
	// 44-byte WAV header (16-bit PCM)
	private static void writeWavHeader(FileOutputStream output, long audioLen, long dataLen,
			long longSampleRate, int channels, long byteRate) throws IOException {
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt((int) dataLen).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short) 1).putShort((short) channels).putInt((int) longSampleRate)
				.putInt((int) byteRate).putShort((short) (channels * 2)).putShort((short) 16)
				.put("data".getBytes()).putInt((int) audioLen);
		output.write(header.array(), 0, 44);
	}
}
