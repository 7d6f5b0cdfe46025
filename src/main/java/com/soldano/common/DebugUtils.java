/*
 * Gathers text for a debug view. It reads two bundled asset files as plain text and keeps the last
 * request parameters for each statistics event in a static map. getStatisticsInfo and
 * getStatisticsStatus only read that map, so an event shows as not triggered until
 * putStatisticsStatus has stored it. It also joins the shared log list into one block and compares
 * dotted version strings numerically.
 */
package com.soldano.common;

import android.content.Context;

import com.rsdk.msdk.BaseZHwanCore;
import com.rsdk.msdk.http.RequestParams;
import com.rsdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class DebugUtils {

    public static StringBuilder errorInfo = new StringBuilder();
    /**
     * 最后一次上报的数据缓存
     */
    private static final HashMap<String, RequestParams> STATISTICS_MAP = new HashMap<>();
    /**
     * Formats the "rectime" parameter, read as epoch milliseconds, in the device's default locale.
     */
    public static SimpleDateFormat normalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Returned for any event key that has never been passed to putStatisticsStatus.
     */
    public static String NO_STATISTICS_HINT = "未触发统计事件";

    /**
     * Reads the asset named by InfoConfigHelper.CONFIG_FILE_NAME line by line and adds "\n" after
     * each line, so a two-line file comes back as "a\nb\n". If the asset is missing, open throws,
     * and the caught exception is logged and an empty string is returned. A read error mid-file
     * returns the lines read so far.
     */
    public static String getRZSinfoContent(Context context) {
        StringBuilder returnData = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(InfoConfigHelper.CONFIG_FILE_NAME);
            if (in != null) {
                InputStreamReader inputReader = new InputStreamReader(in);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line;
                while ((line = bufReader.readLine()) != null) {
                    returnData.append(line).append("\n");
                }
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("getRZSinfoContent", returnData.toString(), e);
        }
        return returnData.toString();
    }

    /**
     * Reads the asset named by MultiConfigHelper.MULTI_CONFIG_FILE in the same way as
     * getRZSinfoContent, with the same empty or partial result on failure.
     */
    public static String getRZSmultilContent(Context context) {
        StringBuilder returnData = new StringBuilder();
        try {
            InputStream in = context.getAssets().open(MultiConfigHelper.MULTI_CONFIG_FILE);
            if (in != null) {
                InputStreamReader inputReader = new InputStreamReader(in);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line;
                while ((line = bufReader.readLine()) != null) {
                    returnData.append(line).append("\n");
                }
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("getRZSmultilContent", returnData.toString(), e);
        }
        return returnData.toString();
    }

    public static String getStatisticsInfo() {
        // 汇总各统计事件的上报状态
        String open = getStatisticsStatus("open");
        String login = getStatisticsStatus("login");
        String level = getStatisticsStatus("level");
        String role = getStatisticsStatus("role");
        String entry = getStatisticsStatus("entry");
        String online = getStatisticsStatus("online");
        String payfinish = getStatisticsStatus("payfinish");
        String entryBefore = getStatisticsStatus("entry_before");
        String gameView = getStatisticsStatus("game_view");
        String loginView = getStatisticsStatus("login_view");
        String loginMonitor = getStatisticsStatus("login_monitor");
        // The first part gives one status line per event, and the second part gives the stored
        // parameters. An event with no map entry is printed as "null" by string concatenation.
        return "激活(open):" + open + "\n" +
                "登录(login):" + login + "\n" +
                "升级(level):" + level + "\n" +
                "创角(role):" + role + "\n" +
                "进服(entry):" + entry + "\n" +
                "在线(online):" + online + "\n" +
                "支付(payfinish):" + payfinish + "\n\n" +
                "进服前(entry_before):" + entryBefore + "\n" +
                "进入游戏(game_view):" + gameView + "\n" +
                "登录弹窗(login_view):" + loginView + "\n" +
                "登录性能(login_monitor):" + loginMonitor + "\n\n" +
                "最后一次上传的参数:\n\n" +
                "登录(login):\n" + STATISTICS_MAP.get("login") + "\n\n" +
                "升级(level):\n" + STATISTICS_MAP.get("level") + "\n\n" +
                "创角(role):\n" + STATISTICS_MAP.get("role") + "\n\n" +
                "进服(entry):\n" + STATISTICS_MAP.get("entry") + "\n\n" +
                "在线(online):\n" + STATISTICS_MAP.get("online") + "\n\n" +
                "支付(payfinish):\n" + STATISTICS_MAP.get("payfinish") + "\n\n" +
                "进服前(entry_before):\n" + STATISTICS_MAP.get("entry_before") + "\n\n" +
                "进入游戏(game_view):\n" + STATISTICS_MAP.get("game_view") + "\n\n" +
                "登录弹窗(login_view):\n" + STATISTICS_MAP.get("login_view") + "\n\n" +
                "登录性能(login_monitor):\n" + STATISTICS_MAP.get("login_monitor");
    }

    /**
     * A later put for the same key replaces the earlier one, so only the last report per event is
     * kept. getStatisticsStatus parses its "rectime" URL parameter as a number.
     */
    public static void putStatisticsStatus(String key, RequestParams requestParams) {
        STATISTICS_MAP.put(key, requestParams);
    }

    /**
     * A "rectime" that is not numeric makes Long.parseLong throw NumberFormatException out of this
     * method.
     */
    public static String getStatisticsStatus(String key) {
        return STATISTICS_MAP.containsKey(key) ?
                "最后上报时间:" + normalFormat.format(Long.parseLong(Objects.requireNonNull(STATISTICS_MAP.get(key)).getUrlParam("rectime")))
                : NO_STATISTICS_HINT;
    }

    /**
     * Appends each entry of BaseZHwanCore.logList followed by "\n", logs the total length and the
     * entry count, and returns the builder itself as the CharSequence.
     */
    public static CharSequence getLogString() {
        StringBuilder logString = new StringBuilder();
        for (String log : BaseZHwanCore.logList) {
            logString.append(log).append("\n");
        }
        LogUtil.e("logStringLength -- " + logString.toString().length() + " size -- " + BaseZHwanCore.logList.size());
        return logString;
    }

    /**
     * Compares segment by segment as integers and treats a missing segment as 0. For example,
     * "1.10" against "1.9" gives 10 > 9, so the result is 1. "1.2" against "1.2.0" compares the
     * third segment as 0 against 0 and returns 0. A segment that is not numeric makes
     * Integer.parseInt throw.
     */
    public static int compareVersion(String version1, String version2) {
        String[] versionArray1 = version1.split("\\.");//注意此处为正则匹配，不能用"."；
        String[] versionArray2 = version2.split("\\.");
        int idx = 0;
        int maxLength = Math.max(versionArray1.length, versionArray2.length);//取最大长度值，缺失的段按0处理
        int diff = 0;
        // The assignment inside the condition stops the loop at the first segment that differs,
        // leaving that comparison in diff.
        while (idx < maxLength

                && (diff = Integer.compare(Integer.parseInt(idx < versionArray1.length ? versionArray1[idx] : "0"), Integer.parseInt(idx < versionArray2.length ? versionArray2[idx] : "0"))) == 0) {
            ++idx;
        }
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
