package com.orange.magicwallpaper.model.eventbus;

/**
 * @classname: WechatPayEvent
 * @description: 微信支付结果 (errCode: 0 成功, -1 错误, -2 取消)
 */
public class WechatPayEvent {

    public WechatPayEvent(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public int errCode;
    public String errMsg;
}
