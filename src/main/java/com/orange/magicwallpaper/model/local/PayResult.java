/*
 * Copies the resultStatus, result and memo entries of a payment result map into fields read
 * through getters; an absent key leaves its field null.
 */
package com.orange.magicwallpaper.model.local;

import java.util.Map;

/**
 * @classname: PayResult
 * @description: 支付宝支付结果 (payV2 返回的 Map)
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

