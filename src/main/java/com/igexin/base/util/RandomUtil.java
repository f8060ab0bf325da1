package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    // a random int from 0 up to, not including, bound
    public static int getRandomInt(int bound) {
        return random.nextInt(bound);
    }
}
