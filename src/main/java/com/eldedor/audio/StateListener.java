/*
 * Single-method callback that receives one boolean, named playing, on each state change.
 */
package com.eldedor.audio;

public interface StateListener {
    void onStateChanged(boolean playing);
}
