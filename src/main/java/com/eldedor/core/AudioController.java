/*
 * Runs sound-wave door opening. A RecordDecodeTask reports decoded text, and a SendTask thread
 * plays each key with TonePlayer and waits for the door unit's "K". Results are posted to the main
 * thread. All state is static and shared by the caller, the recording thread and the sending
 * thread, so it changes only inside synchronized static methods. At most one SendTask exists at a
 * time. Auto opening needs setAutoOpen, enableAutoOpen(true) and a running recorder.
 */
package com.eldedor.core;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.eldedor.api.AudioKey;
import com.eldedor.api.InitCallback;
import com.eldedor.api.OpenCallback;
import com.eldedor.audio.RecordDecodeTask;
import com.eldedor.audio.TonePlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 声波开门控制
 * 录音识别门口机广播的设备编码（自动开门），播放钥匙声波，再等待门口机的应答音（识别结果 "K"）。
 * 钥匙声波的内容：起始符0，后接公司编码、开门密码、钥匙编码，以b分隔；结束符由 TonePlayer 的尾音给出。
 * 结果在主线程回调：onResult(结果, 钥匙, 结果, 门类型)，App 读取第三个参数。
 */
public final class AudioController {
	private static final String TAG = "AudioController";
	
	// 每播放一次钥匙之后等待应答的时长
	private static final int ACK_WAIT_MS = 600;
	/**
	 * With 600 ms and 20 ms steps, waitAck checks the ack flag at most 30 times after each play.
	 */
	private static final int ACK_POLL_MS = 20;
	
	/**
	 * Every callback is posted here, so apps always receive it on the main thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * The application context is kept instead of an Activity. Each entry point refreshes it, and
	 * startSend reads it for the audio service.
	 */
	private static Context appContext;
	private static RecordDecodeTask recordTask; // 录音识别
	/**
	 * Non-null exactly while a send runs. startSend refuses to start while it is set, and
	 * finishSend clears it.
	 */
	private static SendTask sendTask;           // 正在进行的发送
	
	// 自动开门
	private static List<AudioKey> autoKeys;
	private static int autoCount;
	private static OpenCallback autoCallback;
	private static boolean autoEnabled = false;
	
	// 识别结果：门口机的设备编码，或应答音 "K"（录音线程）
	private static final RecordDecodeTask.ResultCallback decodeCallback = new RecordDecodeTask.ResultCallback() {
		@Override
		public void onResult(String result) {
			// Runs on the recording thread; onDecoded takes the class lock before touching shared
			// state.
			onDecoded(result);
		}
	};
	
	// type：社区/写字楼，两种门口机的声波相同
	public static void init(int type, Context context, InitCallback initCallback) {
		// A null context still goes to SdkInitializer, while appContext keeps any value from
		// earlier calls.
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		SdkInitializer.init(context, initCallback);
	}
	
	// 开始录音识别
	public static synchronized void startRecord(Activity activity) {
		appContext = activity.getApplicationContext();
		// One recorder serves both the page and sends, so a second call reuses it.
		if (recordTask == null) {
			recordTask = new RecordDecodeTask(decodeCallback, appContext);
			recordTask.start();
		}
		// Taking over the recorder keeps finishSend from stopping it, and it stays active until
		// the send ends.
		if (sendTask != null) {
			// 发送时开启的录音从此归页面所有
			sendTask.ownRecorder = false;
			recordTask.setActive(true);
		}
	}
	
	public static synchronized void stopRecord() {
		// finishSend copes with recordTask being null afterwards.
		if (recordTask != null) {
			recordTask.stopRecording();
			recordTask = null;
		}
	}
	
	// 设置自动开门的钥匙，enableAutoOpen(true) 之后生效
	public static synchronized void setAutoOpen(Activity activity, List<AudioKey> listToOpen, int count, OpenCallback openCallback) {
		appContext = activity.getApplicationContext();
		// The list is kept by reference, so later changes made by the caller also change matching.
		autoKeys = listToOpen;
		autoCount = count;
		autoCallback = openCallback;
	}
	
	public static synchronized void enableAutoOpen(boolean enable) {
		// Only onDecoded reads this flag; a send already running is not affected.
		autoEnabled = enable;
	}
	
	public static void startManualOpen(Activity activity, AudioKey audioKeyToOpen, int count, OpenCallback openCallback) {
		// A null key reaches startSend as a one-element list, where it is filtered out and
		// OUT_OF_DATE is reported with a null key.
		startManualOpenList(activity, Collections.singletonList(audioKeyToOpen), count, openCallback);
	}
	
	public static synchronized void startManualOpenList(Activity activity, List<AudioKey> audioKeysToOpen, int count, OpenCallback openCallback) {
		appContext = activity.getApplicationContext();
		startSend(audioKeysToOpen, count, openCallback);
	}
	
	// 停止发送，回调 CANCEL
	public static synchronized void stopSend() {
		if (sendTask != null) {
			// SendTask then reports CANCEL, unless an ack has already made the result SUCCESS.
			sendTask.cancelled = true;
			sendTask.player.stopPlaying();
		}
	}
	
	private static synchronized void onDecoded(String text) {
		// "K" is handled even with auto opening off, because it only marks the running send as
		// acknowledged.
		if ("K".equals(text)) {
			// 门口机应答
			if (sendTask != null) {
				sendTask.acked = true;
			}
			return;
		}
		// Decoded device codes are ignored while a send runs, so repeated broadcasts from the door
		// unit cannot start a second send.
		if (TextUtils.isEmpty(text) || sendTask != null || !autoEnabled || autoKeys == null) {
			return;
		}
		// 门口机广播其设备编码，有对应钥匙则自动开门
		for (AudioKey key : autoKeys) {
			if (key != null && text.equals(key.getDeviceCode())) {
				// The first matching key wins, and its send uses the count and callback given to
				// setAutoOpen.
				startSend(Collections.singletonList(key), autoCount, autoCallback);
				return;
			}
		}
	}
	
	private static synchronized void startSend(List<AudioKey> keys, int count, OpenCallback callback) {
		// A second start is dropped, and its callback gets no result at all.
		if (sendTask != null) {
			Log.e(TAG, "sending");
			return;
		}
		if (keys == null || keys.isEmpty()) {
			// Checks run in order: empty list gives ERROR, headset gives EARPHONE_ON, no valid key
			// gives OUT_OF_DATE. Each reports and starts nothing.
			notifyResult(callback, OpenCallback.ERROR, null);
			return;
		}
		
		// 插着耳机时声音出不了扬声器
		AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null && audioManager.isWiredHeadsetOn()) {
			notifyResult(callback, OpenCallback.EARPHONE_ON, keys.get(0));
			return;
		}
		
		List<AudioKey> validKeys = new ArrayList<AudioKey>();
		for (AudioKey key : keys) {
			// Null and expired keys are dropped. With a mixed list, only the valid keys are
			// played.
			if (key != null && !isOutOfDate(key)) {
				validKeys.add(key);
			}
		}
		if (validKeys.isEmpty()) {
			notifyResult(callback, OpenCallback.OUT_OF_DATE, keys.get(0));
			return;
		}
		
		// sendTask is set before recording is switched on, so a "K" decoded at once already counts
		// for this send.
		sendTask = new SendTask(validKeys, count, callback);
		// 应答音靠录音识别，页面未在录音时自行开启
		if (recordTask == null) {
			recordTask = new RecordDecodeTask(decodeCallback, appContext);
			recordTask.start();
			// ownRecorder tells finishSend to stop the recorder this send started.
			sendTask.ownRecorder = true;
		}
		recordTask.setActive(true);
		
		if (callback != null) {
			final OpenCallback callbackF = callback;
			// onStart is posted before the thread starts, so on the main thread it always comes
			// before onResult, which goes through the same handler later.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callbackF.onStart();
				}
			});
		}
		sendTask.start();
	}
	
	private static synchronized void finishSend(SendTask task, int status, AudioKey key) {
		// A stale task's result is ignored and leaves the current send untouched.
		if (sendTask != task) {
			return;
		}
		sendTask = null;
		if (recordTask != null) {
			if (task.ownRecorder) {
				recordTask.stopRecording();
				recordTask = null;
			} else {
				// 回到识别门口机
				recordTask.setActive(false);
			}
		}
		// The state is cleared before the post, so the callback may start a new send right away.
		notifyResult(task.callback, status, key);
	}
	
	private static void notifyResult(final OpenCallback callback, final int status, final AudioKey key) {
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// status is passed twice, and the door type is always DoorTypeNone.
				callback.onResult(status, key, status, OpenCallback.DoorTypeNone);
			}
		});
	}
	
	// 失效时间 yyMMddHHmm 已过；无法解析时不限制
	private static boolean isOutOfDate(AudioKey key) {
		try {
			// For a well-formed endTime both sides are yyMMddHHmm numbers, so numeric order
			// follows time order. A missing or malformed endTime throws, and the key counts as
			// valid.
			long now = Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(new Date()));
			return now > Long.parseLong(key.getEndTime());
		} catch (Exception e) {
			return false;
		}
	}
	
	// 钥匙声波的内容（十六进制数字，交给 TonePlayer）
	private static String keyText(AudioKey key) {
		// Example: companyCode "12", audioPwd "345" and code "6" give "012b345b6". Null parts
		// become empty, so all-null fields give "0bb".
		return "0" + nonNull(key.getCompanyCode()) + "b" + nonNull(key.getAudioPwd()) + "b"
				+ nonNull(key.getCode());
	}
	
	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
	
	/**
	 * 发送线程：依次播放钥匙，共 count 轮，每次播放后等待应答
	 */
	private static final class SendTask extends Thread implements RecordDecodeTask.ResultCallback {
		private final List<AudioKey> keys;
		private final int count;
		private final OpenCallback callback;
		private final TonePlayer player = new TonePlayer();
		/**
		 * Volatile because stopSend and onDecoded write these flags from other threads while run
		 * reads them.
		 */
		private volatile boolean cancelled = false;
		private volatile boolean acked = false;
		private boolean ownRecorder = false;
		private boolean trackFailed;
		
		SendTask(List<AudioKey> keys, int count, OpenCallback callback) {
			this.keys = keys;
			this.count = count;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			// If count is zero or less, no round runs and the result is ERROR with the first key.
			int status = OpenCallback.ERROR;
			AudioKey lastKey = keys.get(0);
			try {
				// Plays every key once per round. With count 2 and keys A, B the order is A, B, A,
				// B, each followed by up to 600 ms of waiting. It stops at the first ack, a player
				// failure or a cancel.
				send:
				for (int i = 0; i < count; i++) {
					for (AudioKey key : keys) {
						if (cancelled) {
							break send;
						}
						// The key reported is the one played last, which is the acknowledged one
						// on success.
						lastKey = key;
						if (!play(key)) {
							status = OpenCallback.INIT_FAIL;
							break send;
						}
						if (waitAck()) {
							status = OpenCallback.SUCCESS;
							break send;
						}
					}
				}
			} catch (Exception e) {
				// 钥匙内容含有无法编码的字符
				Log.e(TAG, "send failed", e);
				status = OpenCallback.ERROR;
			}
			// Cancelling turns ERROR or INIT_FAIL into CANCEL but leaves SUCCESS as it is.
			if (cancelled && status != OpenCallback.SUCCESS) {
				status = OpenCallback.CANCEL;
			}
			// Hands the result to the main thread and frees the controller for the next send.
			finishSend(this, status, lastKey);
		}
		
		private boolean play(AudioKey key) {
			// Reset before each play, so a failure from an earlier key does not carry over.
			trackFailed = false;
			player.play(keyText(key), this);
			// The flag is read as soon as playText returns, so only a failure reported before then
			// counts.
			player.playText();
			return !trackFailed;
		}
		
		// TonePlayer 回调："" 表示扬声器未能启动，"stopplay" 表示播放结束
		@Override
		public void onResult(String result) {
			// "stopplay" and any other text leave the flag unchanged.
			if ("".equals(result)) {
				trackFailed = true;
			}
		}
		
		private boolean waitAck() {
			// The loop ends early on a cancel. The last read of acked catches a reply that arrived
			// during the final sleep.
			for (int waited = 0; waited < ACK_WAIT_MS && !cancelled; waited += ACK_POLL_MS) {
				if (acked) {
					return true;
				}
				try {
					Thread.sleep(ACK_POLL_MS);
				} catch (InterruptedException e) {
					// An interrupt ends the waiting; the result is whatever acked holds by then.
					break;
				}
			}
			return acked;
		}
	}
}
