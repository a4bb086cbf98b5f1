package com.galmetra.android.defaults.wxapi.domain;

/**
 * What a page hands to pay (JSON): the prepay id of its order and the merchant's order number.
 */
public class WxPayPayJSParam {

    private String prepayid;
    private String outTradeNoStr;

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getOutTradeNoStr() {
        return outTradeNoStr;
    }

    public void setOutTradeNoStr(String outTradeNoStr) {
        this.outTradeNoStr = outTradeNoStr;
    }
}
