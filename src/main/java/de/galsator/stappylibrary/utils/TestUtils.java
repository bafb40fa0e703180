/*
 * Returns the sum of two ints, with ordinary int overflow.
 */
package de.galsator.stappylibrary.utils;

class TestUtils {
    public static int testSum(int a, int b) {
        return a + b;
    }
}
