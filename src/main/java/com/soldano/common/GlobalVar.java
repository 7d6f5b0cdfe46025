package com.soldano.common;

/**
 * Process-wide flags of the common module.
 */
public class GlobalVar {

    /**
     * True until the test-build hint has been shown once.
     */
    public static boolean needShowTestHint = true;
}
