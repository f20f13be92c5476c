/*
 * Builds a half-sine amplitude table once with initTable, then fillSine multiplies it by a sine
 * stepping freq radians per sample to give 16-bit samples.
 */
package com.eldedor.audio;

/**
 * 生成音频 
 */
public final class ToneGenerator {

    // 正弦函数采样表
    private static float sineTable[];
    // 采样幅值
    private static int amplitude = 31767;
    
    /** 
     * 初始化正弦函数采样表 
     */
    public static void initTable(int length) {
        sineTable = new float[length];
        // delta is π/length, so entries span 0 to π; with length 4, entry 2 is 31767·1+1000 =
        // 32767, the largest short.
        float delta = (float) (2 * Math.PI) / (length << 1);

        for (int i = 0; i < length; i++) {
            sineTable[i] = (float) (amplitude * Math.sin(i * delta) + 1000);
        }
    }
    
    /** 
     * 生成音频 
     */
    public static short[] fillSine(short[] buffer, float freq, int count) {
        for (int i = 0; i < count; i++) {
            buffer[i] = (short) (sineTable[i] * Math.sin(i * freq));
        }

        return buffer;
    }
    
}
