/*
 * Constants shared by sound encoding and decoding: the text of each symbol index, the tail tone,
 * and the decoder's silence threshold. tailGain applies the class formula with i = 10.
 */
package com.eldedor.audio;

/**
 * 声波编码的符号表
 * 数据帧的符号索引 i（0-12）对应频率 ω = 2π(51-i)/128；0 为起始符，10 为结束符。
 */
public final class SymbolTable {
	
	// 符号索引对应的文本（解码时按索引拼接；起始符0和结束符10不进入文本）
	public static final String[] symbols = {
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c"
	};
	
	// 尾音：结束符（10）的频率，播放 tailFrames 帧，使门口机在钥匙内容之后必定收到结束符
	public static final float tailGain = 0.049087387F * (51 - 10);
	public static final int tailFrames = 30;
	
	// 解码库的静音门限：帧的平均幅度低于此值时不做识别
	public static final int extraParam = 64;
	
	private SymbolTable() {
	}
}
