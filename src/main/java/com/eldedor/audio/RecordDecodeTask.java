/*
 * Records mono 16-bit microphone audio at 44100 Hz on a background thread and decodes a
 * tone-encoded text through the native fft in MyJNI. doInBackground cuts each AudioRecord chunk
 * into frames of length samples in the shared static buffer and passes every full frame to
 * active-frame counting or to decodeTone. decodeTone waits for five consecutive 32-sample header
 * frames, then reads 256-sample data frames: code 0 starts a message, codes map to
 * SymbolTable.symbols, and code 10 delivers the text to the ResultCallback. restart returns to
 * header search; start launches the task, stopRecording ends the loop and onPostExecute releases
 * the recorder.
 */
package com.eldedor.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import com.eldedor.jni.MyJNI;

import java.util.concurrent.Executors;

/**
 * 音频解码功能模块-录音及解码任务
 */
public final class RecordDecodeTask extends android.os.AsyncTask<Void, Void, Void> {
    
    /**
     * 解码完成监听接口
     */
	public interface DoneListener {
		void onDone();
	}
	
	/**
	 * 解码结果回调监听接口
	 */
	public interface ResultCallback {
		void onResult(String result);
	}
	
	// 音频解码接口实例
    private MyJNI jni;
    // 解码结果回调实例
    private ResultCallback callback;
    // 解码完成监听实例
    private DoneListener listener;
    
    private Context context;
	/**
	 * When true the read loop counts matching 1024-sample frames instead of calling decodeTone.
	 */
	private Boolean activeFlag = false;
	
	// 录音
	private int audioSource = MediaRecorder.AudioSource.MIC;
	private static int sampleRate = 44100;
	private static int channelCount = AudioFormat.CHANNEL_IN_MONO;
	private static int encodingBitRate = AudioFormat.ENCODING_PCM_16BIT;
	private int bufferSize = 0;
	private AudioRecord recorder;
	private boolean running;
	private boolean recording = false;
	private String TAG = "RecordTask";
	
	// FFT
	private long[] result = new long[9];
	/**
	 * buffer and length are static, so every instance shares the current frame and its size;
	 * length is how many samples are collected before a frame is processed.
	 */
	private static short[] buffer = new short[1024];
	private static int length = 1024;
	/**
	 * Counts consecutive frames for which fft returned 1 in active mode; any other result resets
	 * it to 0.
	 */
	private int matchCount = 0;
	
	// 解码
	private boolean mode = false;
	private int passStep = 0;
	private boolean start = false;

	private String text = "";
	
	private String resultText;
	private int lastCode;
	
	// 从音频数据中解码
	private void decodeTone() {
	    // 解数据部分
		if(mode) {
		    // FFT缓冲区
			short[] fftBuffer;
			// 数据帧采样大小
			length = 256;
			// 重新设置FFT参数（数据部分取128个采样）
			jni.setParams(128, 40, 51, 0, 13);
			// FFT缓冲区初始化
			fftBuffer = new short[128];
			// 把数据帧的数据部分（除去头、尾两头标志）拷贝至FFT缓冲区
			for(int i = 64; i < 192; i++) {
				// Only samples 64 to 191 of the 256-sample frame, the middle 128, are analysed;
				// the 64 samples at each end are skipped.
				fftBuffer[i-64] = buffer[i];
			}
			// 对FFT缓冲区的数据进行FFT计算，得到相应的符号索引
			this.lastCode = jni.fft(fftBuffer, result);
			
			// 如果尚未开始解码，且解出0，则开始解码
			if (!start) {
			    // 已解出开始标志（0）
				if (this.lastCode == 0) {
					// The start code is consumed without being appended; any other first code
					// discards the attempt and returns to header search.
					start = true;
					return;
				} else {
					restart();
					return;
				}
			}
			
			// 当以上条件都已满足，且所解出的符号索引在0-12范围内，则表示数据内容部分
			if (this.lastCode >= 0 && this.lastCode <= 12) {
			    // 10为结束标志
				if (this.lastCode == 10) {
				    // 解码成功，回调
				    this.callback.onResult(this.text);
				    // 重新准备解码
				    restart();
					// Code 10 delivers the accumulated text, which is empty if the end code
					// follows the start directly, then resets for the next message.
					return;
				} else {
					if(this.lastCode <= 12) {
						// Codes 0 to 12 other than 10 append their symbol, so a second 0 after the
						// start adds SymbolTable.symbols[0].
						int idx = this.lastCode;
						String str = SymbolTable.symbols[idx];
						this.text = this.text + str;
					}
				}
			} else {
			    // 数据帧所解出的符号索引在0-12范围之外，表示为解码过程出现数据有误，重新准备解码
				restart();
			}
		} 
		// 解头部分
		else {
		    // 设置FFT采样帧长度
			length = 32;
			// 重新设置FFT参数
			jni.setParams(length, 40, 51, 1, 13);
			// 当判断是头部帧时，计数
			if(jni.fft(buffer, result) == 1) {
				// A header frame is one for which fft with the header parameters returns 1; any
				// other result sets passStep back to 0, so only five in a row count.
				passStep++;
				// 如果连续5个头部帧，则开始解数据部分
				if (passStep ==5) {
					mode = true;
					// Changing length here makes the read loop collect 256 samples for the next
					// frame, which is then decoded as data.
					length = 256;
					passStep = 0;
					return;
				}
			} else {
				// 否则此次作废，从头开始解码
				passStep = 0;
			}
		}
	}

	// 检测有效帧（与录音循环中激活状态下的处理相同）
	private void detectActiveFrame() {
		// Repeats the active branch of the read loop: the fifth consecutive matching 1024-sample
		// frame reports K and resets the decoder.
		length = 1024;
		jni.setParams(length, 128, 151, 1, 174);
		if(this.jni.fft(buffer, this.result) == 1) {
			this.matchCount++;
			if (this.matchCount > 4) {
				this.matchCount = 0;
				this.callback.onResult("K");
				restart();
			}
			if(this.listener != null) {
			}
		} else {
			this.matchCount = 0;
		}
	}

	// 处理一个解出的符号索引
	private void handleCode(int code) {
		// Applies the data-frame rules of decodeTone to a code given directly: 0 starts, 10
		// reports the text, other codes up to 12 append a symbol, anything else resets.
		this.lastCode = code;
		if (!start) {
			if (this.lastCode == 0) {
				start = true;
			} else {
				restart();
			}
		} else if (this.lastCode >= 0 && this.lastCode <= 12) {
			if (this.lastCode == 10) {
				this.callback.onResult(this.text);
				restart();
			} else if (this.lastCode <= 12) {
				this.text = this.text + SymbolTable.symbols[this.lastCode];
			}
		} else {
			restart();
		}
	}

	// 重置以下状态值，准备下次解码
    private void restart() {
        // Returns to header search with 32-sample frames and an empty text; passStep and
        // matchCount keep their values.
        mode = false;
        start = false;
        length = 32;
        text = "";
    }
	
	// 构造函数
	public RecordDecodeTask(ResultCallback callback, Context context) {
		this.jni = new MyJNI();
		this.callback = callback;
		this.length = 32;
		this.running = true;
	}

	public final void setActive(boolean active) {
		this.activeFlag = active;
		
		synchronized(this.activeFlag) {
			if (this.activeFlag) {
				// Forces 1024-sample frames for active detection; turning the flag off leaves
				// length as is until decodeTone sets it on the next frame.
				length = 1024;
			}
		}
	}
	// 设置解码完成监听
	private void setListener(DoneListener listener) {
        this.listener = listener;
    }
	
	// 开始录音及解码
	@SuppressLint("NewApi")
	public final void start() {
        // Above API 10 the task runs on a new 15-thread pool created on each call; older platforms
        // use execute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        	this.executeOnExecutor(
        			Executors.newFixedThreadPool(15), 
                    new Void[] {}
            );
        } else {
        	this.execute(new Void[] {});
        }
	}
	
    @Override
    protected final void onPreExecute() {}

    @Override
	protected final Void doInBackground(Void... args) {
	    // 重置录音状态值
        this.recording = false;

        // The minimum buffer size also serves as the size of audioBuffer and the number of samples
        // requested per read.
        this.bufferSize = AudioRecord.getMinBufferSize(
                this.sampleRate,
                this.channelCount,
                this.encodingBitRate
        );

        // 录音器初始化
        this.recorder = new AudioRecord(
                this.audioSource, 
                this.sampleRate, 
                this.channelCount, 
                this.encodingBitRate,
                this.bufferSize
        );
        
        // 开始录音
        try {
            this.recorder.startRecording();
            this.recording = true;

            Log.e(TAG, "录音初始化成功。");
        } catch (Exception e) {
            Log.e(TAG, "录音初始化失败");
            
            // If recording cannot start, the recorder is released and the task ends without
            // reading.
            this.recorder.release();
            this.recorder = null;
            return null;
        }
        
        // 从录音器取音频数据，进行解码处理
        if(this.recorder != null) {
            // 音频数据缓冲区
            short[] audioBuffer = new short[this.bufferSize];
            // 索引
            int i = 0;
            
            // 循环
            while(this.running) {
                // 从录音器取出录音数据，填充至音频数据缓冲区
                int amount = this.recorder.read(audioBuffer, 0, this.bufferSize);

                // Other negative error codes leave amount below 1, so the for loop does nothing
                // and the next read follows.
                if (AudioRecord.ERROR_INVALID_OPERATION == amount) {
                    break;
                }
                
                // 遍历音频数据缓冲区，处理每一数据
                for(int j = 0; j < amount; j++) {
                    // 如果尚未填充完FFT处理缓冲区，则继续填充
                    if(i < this.length) {
                        // Samples fill buffer until i reaches length; the sample that finds the
                        // frame full triggers processing and then becomes the first sample of the
                        // next frame.
                        RecordDecodeTask.buffer[i] = audioBuffer[j];
                        i++;
                    }
                    // 否则开始用填充数据作FFT处理
                    else {
                        synchronized(this.activeFlag) {
                            if (this.activeFlag) {
                                // 设置FFT采样帧长度
                        		length = 1024;
                        		// 重新设置FFT参数
                        		jni.setParams(length, 128, 151, 1, 174);
                        		// 当判断是有效帧时，计数
                        		if(this.jni.fft(buffer, this.result) == 1) {
                        			this.matchCount++;
                        			if (this.matchCount > 4) {
                        				this.matchCount = 0;
                        				this.callback.onResult("K");
                        				restart();
                        			}
                        			if(this.listener != null) {
                        			}
                        		} else {
                        			this.matchCount = 0;
                        		}
                            } else {
                                // 开始解码
                                decodeTone();
                            }
                        }
                		
                        // 把音频数据中当前的采样作为下一帧的第一个采样
                		buffer[0]= audioBuffer[j];
                		// 重置索引
                		i = 1;
                    }
                }
			}
		}
		return null;
	}

	// 停止录音
	public final void stopRecording() {
		// running is checked only before each read, so the loop ends after the current chunk;
		// onPostExecute then releases the recorder.
		this.running = false;
	}

	@Override
    protected final void onPostExecute(Void result) {
	    stopRecorder();
	}
	
	// 录音资源释放
	private void releaseRecorder() {
		try {
			if (null != this.recorder && this.recording) {
				Log.e("RecordTask", "close()");

				// 防止出现异常情况导致的停止录音出错，使用异常捕捉
				this.recorder.stop();
				// 释放资源
				this.recorder.release();
				this.recorder = null;
			}
		} catch (Exception e) {
			
		}
	}
	
	// 初始化录音器
	private void initRecorder() {
		// 录音标志位置为false
		this.recording = false;

		// 获取缓冲区字节大小
		this.bufferSize = AudioRecord.getMinBufferSize(
		        this.sampleRate,
		        this.channelCount,
		        this.encodingBitRate
		);

		// 创建AudioRecord对象
		this.recorder = new AudioRecord(
		        this.audioSource, 
		        this.sampleRate,
		        this.channelCount, 
		        this.encodingBitRate,
		        this.bufferSize
		);
		
		// 开始录音
		try {
			this.recorder.startRecording();
			this.recording = true;
			
			Log.e(TAG, "录音初始化成功。");
		} catch (Exception e) {
			Log.e(TAG, "录音初始化失败");

			// On start failure the calling thread gets a Looper and blocks in Looper.loop(), so
			// initRecorder does not return.
			Looper.prepare();
			Looper.loop();
		}
	}
	
	private void stopRecorder() {
		try {
			if (null != this.recorder && this.recording) {
				Log.e("RecordTask", "close()");

				// 防止出现异常情况导致的停止录音出错，使用异常捕捉
				this.recorder.stop();
				// 释放资源
				this.recorder.release();
				this.recorder = null;
			}
		} catch (Exception e) {
			
		}
	}

}
