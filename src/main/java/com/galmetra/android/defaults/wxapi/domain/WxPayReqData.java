/*
 * Plain bean whose snake_case field names match the WeChat Pay unified-order parameters, so JSON
 * with those keys maps onto the fields one to one; nothing here checks the values.
 */
package com.galmetra.android.defaults.wxapi.domain;

/**
 * An order to place with WeChat Pay, as the page sends it (JSON) to unifiedorder. total_fee is in
 * fen (cents).
 */
public class WxPayReqData {

    /**
     * The merchant's own order number, which WeChat Pay expects to be unique per order.
     */
    private String out_trade_no;
    private String attach;
    private String body;
    private String detail;
    /**
     * The address to which WeChat Pay posts the payment result.
     */
    private String notify_url;
    private String spbill_create_ip;
    /**
     * An int in fen, so 100 means one yuan; it stays 0 until set.
     */
    private int total_fee;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }
}
