/*
 * Provides static report hooks, one per event kind, each taking at most one value. Methods that
 * take a value put it under a short key in a fresh local map; methods without one have empty
 * bodies. No fields are kept, so calls may come in any order and from any thread.
 */
package com.talmeria.magicwallpaperhd.wallpaper.board.video;

import java.util.HashMap;
import java.util.Map;

// Event parameters are built here but not sent anywhere.
public class StatsReporter {

    /**
     * The int is stored as its decimal string; for example, 3 becomes "3".
     */
    public static void reportTimes(int times) {
        Map<String, String> kv = new HashMap<>();
        kv.put("times", String.valueOf(times));
    }

    public static void reportStartTime(long time) {
        Map<String, String> kv = new HashMap<>();
        kv.put("time", String.valueOf(time));
    }

    public static void reportStart() {
    }

    public static void reportEndTime(long time) {
        Map<String, String> kv = new HashMap<>();
        kv.put("time", String.valueOf(time));
    }

    /**
     * reportStartTime, reportEndTime, reportDuration and reportTime all use the key time, so the
     * key alone does not tell them apart.
     */
    public static void reportDuration(long time) {
        Map<String, String> kv = new HashMap<>();
        kv.put("time", String.valueOf(time));
    }

    public static void reportResult(String result) {
        Map<String, String> kv = new HashMap<>();
        kv.put("result", result);
    }

    public static void reportStop() {
    }

    public static void reportOutcome(String result) {
        Map<String, String> kv = new HashMap<>();
        kv.put("result", result);
    }

    public static void reportNetwork(String network) {
        Map<String, String> kv = new HashMap<>();
        kv.put("netOk", network);
    }

    /**
     * Only this method guards against null. DetailedFeedbackDialog calls it with "#1" to "#4",
     * once per ticked box.
     */
    public static void reportReason(String reason) {
        if (reason == null) {
            return;
        }
        Map<String, String> kv = new HashMap<>();
        kv.put("rea", reason);
    }

    public static void reportTime(long time) {
        Map<String, String> kv = new HashMap<>();
        kv.put("time", String.valueOf(time));
    }

    public static void reportPause() {
    }

    public static void reportResume() {
    }

    public static void reportSuccess() {
    }

    public static void reportFailure() {
    }

    /**
     * reportName, reportLabel and reportEvent share the key name, just as reportResult,
     * reportOutcome and reportStatus share result.
     */
    public static void reportName(String name) {
        Map<String, String> kv = new HashMap<>();
        kv.put("name", name);
    }

    public static void reportLabel(String name) {
        Map<String, String> kv = new HashMap<>();
        kv.put("name", name);
    }

    public static void reportStatus(String result) {
        Map<String, String> kv = new HashMap<>();
        kv.put("result", result);
    }

    public static void reportEvent(String name) {
        Map<String, String> kv = new HashMap<>();
        kv.put("name", name);
    }


}
