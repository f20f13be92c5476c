/*
 * Wrapper over the native library myjni, loaded when the class initializes; setParams configures
 * the analysis and fft runs it over one sample frame.
 */
package com.eldedor.jni;

import com.eldedor.audio.SymbolTable;

/**
 * 音频解码封装类-音频解码接口（libmyjni）
 */
public class MyJNI {
    // 加载libmyjni
    static {
    	System.loadLibrary("myjni");
    }
    // 初始化音频解码接口的各个参数
    public final int setParams(int N, int D, int M, int L, int T) {
    	return SetParam(N, D, M, L, T, SymbolTable.extraParam);
    }
    // 对经过数字化的音频数据进行FFT变换，获取特征值
    public native int fft(short[] buffer, long[] result);
    public native int SetParam(int N, int D, int M, int L, int T, int xx);
}
