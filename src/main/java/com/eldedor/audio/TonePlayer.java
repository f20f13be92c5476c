/*
 * Streams a hex-digit key as tones straight to an AudioTrack. play stores the callback, releases
 * any earlier track and, for non-empty text, sets up the gain tables and starts a new track;
 * playText then builds the whole sample buffer, writes it with blocking calls and releases the
 * track. releaseTrack reports "stopplay" to the callback, and playText reports an empty string
 * when no track was started. The private dump methods write samples or bytes to files on external
 * storage.
 */
package com.eldedor.audio;

import android.media.AudioTrack;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public final class TonePlayer {
	private static int SAMPLE_RATE = 44100;
	private static float VOLUME_SCALE = 100F;
	private static int MODE_STREAM = 1;
	private static int CHANNEL_CONFIG = 2;
	private static int STREAM_MUSIC = 3;
	
	private AudioTrack audioTrack; // Storage: Dynamic, Transmission: Streaming
	
	private float volume;
	/**
	 * Set true by play for non-empty text and false by stopPlaying; while false, playText encodes
	 * no key frames.
	 */
	private boolean playing = false;
	private String tag;
	private String keyText = "";
	private String pendingText = "";
	private RecordDecodeTask.ResultCallback listener;
	
	/**
	 * Static, so shared by all instances; initTables rewrites them with the same values on each
	 * play.
	 */
	private static float[] KEY_GAINS;
	private static float HEADER_GAIN;
	private short[] headerBuffer;
	private int headerLength;
	private short[] toneBuffer;
	private int frameSize;
	private float currentGain;
	private boolean started = false;
	
	private void initTables() {
		// 12 key gain levels
		KEY_GAINS = new float[12];
		for (int i = 0; i < KEY_GAINS.length; i++) {
			KEY_GAINS[i] = 0.049087387F * (51 - i);
		}
		frameSize = 256; // Samples per key frame
		
		// Header Tone
		headerLength = 176;
		HEADER_GAIN = 2.552544F;
		
		// Buffers
		toneBuffer = new short[frameSize];
		headerBuffer = new short[headerLength];
		int tailFrames = SymbolTable.tailFrames;
	}
	
	// Play KeyText
	public final void play(String text, RecordDecodeTask.ResultCallback listener) {
		// Stored before releaseTrack, so the "stopplay" for an earlier track goes to this new
		// listener.
		this.listener = listener;
		
		releaseTrack();
		
		// Empty text keeps the old keyText but leaves started false after releaseTrack, so a
		// following playText reports an empty string.
		if (text.length() > 0) {
			initTables();
			playing = true;
			
			keyText = text;
			// The track buffer is twice the minimum for 16-bit samples at 44100 Hz; playText
			// writes the data later.
			int minSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, 2); // 16BIT
			audioTrack = new AudioTrack(STREAM_MUSIC, SAMPLE_RATE, CHANNEL_CONFIG,
					2, minSize << 1, MODE_STREAM);
			
			if (audioTrack != null) {
				try {
					audioTrack.play();
					started = true;
				} catch (Exception e) {
					started = false;
				}
			}
		}
	}
	
	public final void playText() {
		// Needs the listener and track that play set, so play must come first.
		if (keyText.length() > 0 && started) {
			int headerCount = 0;
			// Header, one frame per character, then 30 tail frames, with no start frame. For "1a":
			// 30×256 + 2×256 + 176 = 8368 samples.
			int totalLength = frameSize * 30 + keyText.length() * frameSize + headerLength
					+ headerCount;
			short[] sound = new short[totalLength];
			int frameIdxTotal = 0;
			pendingText = keyText;
			currentGain = HEADER_GAIN;
			
			// Fill Header
			ToneGenerator.initTable(headerLength);
			headerBuffer = ToneGenerator.fillSine(headerBuffer, currentGain, headerLength);
			for (int i = 0; i < headerLength; i++) {
				sound[i] = headerBuffer[i];
				frameIdxTotal++;
			}
			
			// Encode AudioKey
			ToneGenerator.initTable(frameSize);
			
			for (int pendingIdx = 0; pendingIdx < pendingText.length(); pendingIdx++) {
				if (audioTrack != null) {
					// After stopPlaying, frames are skipped without advancing frameIdxTotal, so
					// the tail follows the header and the end of the array stays zero.
					if (playing) {
						String hex = String.valueOf(pendingText.charAt(pendingIdx));
						int num = Integer.parseInt(hex, 16);
						currentGain = KEY_GAINS[num];
						toneBuffer = ToneGenerator.fillSine(toneBuffer, currentGain, frameSize);
						
						for (int i = 0; i < frameSize; i++) {
							sound[frameIdxTotal] = toneBuffer[i];
							frameIdxTotal++;
						}
					}
				}
			}
			
			// Fill Tail
			toneBuffer = ToneGenerator.fillSine(toneBuffer, SymbolTable.tailGain, frameSize);
			for (int i = 0; i < 30; i++) {
				for (int j = 0; j < frameSize; j++) {
					sound[frameIdxTotal] = toneBuffer[j];
					frameIdxTotal++;
				}
			}
			
			// Playing
			int i = 0;
			synchronized (audioTrack) {
				// Each write blocks in stream mode and returns the number of shorts accepted; the
				// loop advances by that count until all are written, and stops on zero or a
				// negative error code.
				for (int n; i < totalLength && (n = audioTrack.write(sound, i, totalLength - i)) > 0; i += n) {
				}
			}
			
			releaseTrack();
		} else {
			listener.onResult("");
		}
	}
	
	public final void stopPlaying() {
		playing = false;
	}
	
	/**
	 * Acts only while a track exists, so "stopplay" is reported at most once per track.
	 */
	private void releaseTrack() {
		if (audioTrack != null) {
			audioTrack.flush();
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
			started = false;
			listener.onResult("stopplay");
		}
	}
	
	@SuppressWarnings("unused")
	private void saveDebugWav(short[] s) {
		StringBuffer sb = new StringBuffer();
		
		byte[] bSample = new byte[s.length * 2];
		for (int i = 0; i < s.length; i++) {
			bSample[i * 2] = (byte) s[i];
			bSample[i * 2 + 1] = (byte) (s[i] >> 8);
			
			// Pads each sample's 16-bit hex to four digits: sample 10 at index 3 gives the line
			// "3000a10", and -1 gives "ffff".
			String tmpHex = Integer.toHexString(s[i] & 0xFFFF);
			while (tmpHex.length() < 4) {
				tmpHex = "0" + tmpHex;
			}
			
			sb.append(i + "" + tmpHex + "" + s[i] + "\n");
			
		}
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filename = sdCardPath + "/" + "MyWav.txt";
		File myWav2 = new File(filename);
		
		try {
			PrintStream truncatePS = new PrintStream(new FileOutputStream(myWav2));
			truncatePS.println(sb.toString());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		String sdStatus = Environment.getExternalStorageState();
		// The WAV copy is written only while external storage is mounted.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {} else {
			String filename1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ "MyWav.wav";
			File myWav12 = new File(filename1);
			if (myWav12.exists()) {
				myWav12.delete();
			}
			try {
				FileOutputStream fos = new FileOutputStream(myWav12);
				long audioLen = bSample.length;
				long dataLen = audioLen + 36;
				fos.write(new byte[] {}, 0, 44);
				ByteArrayInputStream bais = new ByteArrayInputStream(bSample);
				byte[] buffer = new byte[1024];
				while (bais.read(buffer) != -1) {
					fos.write(buffer);
				}
				bais.close();
				fos.close();
			} catch (Exception e) {
				new StringBuilder("=").append(e.getMessage());
			}
		}
		
	}
	
	@SuppressWarnings("unused")
	private static void dumpData(byte[] data) {
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filename = sdCardPath + "/" + "MyWav_data.txt";
		File myWav2 = new File(filename);
		
		try {
			PrintStream truncatePS = new PrintStream(new FileOutputStream(myWav2));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < data.length; i++) {
				sb.append(data[i] + "\r\n");
			}
			
			truncatePS.println(sb.toString());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	@SuppressWarnings("unused")
	private static void dumpHeader(byte[] header) {
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		String filename = sdCardPath + "/" + "MyWav_header.txt";
		File myWav2 = new File(filename);
		
		try {
			PrintStream truncatePS = new PrintStream(new FileOutputStream(myWav2));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < header.length; i++) {
				sb.append(header[i] + "\r\n");
			}
			
			truncatePS.println(sb.toString());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private static void writeWavHeader(FileOutputStream output, long audioLen, long dataLen,
			long longSampleRate, int channels, long byteRate) throws IOException {
		output.write(new byte[] {}, 0, 44);
	}
}
