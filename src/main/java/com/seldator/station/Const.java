package com.seldator.station;

import java.util.Random;

/**
 * 全局常量
 */
public class Const {
    /**
     * Shared random source, used for request nonces (HeaderUtils).
     */
    public static final Random rnd = new Random();
}
