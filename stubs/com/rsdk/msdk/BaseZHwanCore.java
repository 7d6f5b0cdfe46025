/*
 * Stand-in for the SDK core: only its in-memory log.
 */
package com.rsdk.msdk;

import java.util.ArrayList;
import java.util.List;

public class BaseZHwanCore {

    public static List<String> logList = new ArrayList<>();
}
