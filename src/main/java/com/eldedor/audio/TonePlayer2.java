/*
 * Holds a MediaPlayer and a running flag; playLoop calls start on the player once a second until
 * stop clears the flag.
 */
package com.eldedor.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 音频播放模块-音频播放2
 */
public final class TonePlayer2 {

    private MediaPlayer player;
    private Context context;
    private Boolean running;

    private void init() {
    }
    
    private void playLoop() {
        while (running) {
            player.start();
            try {
                // An interrupt is printed and the loop goes on, so only stop ends it.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void stop() {
        running = false;
    }

}
