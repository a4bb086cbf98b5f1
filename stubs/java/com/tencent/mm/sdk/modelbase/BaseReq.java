/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk; the served opensdk has another package): the
 * base of a request to the WeChat app. See openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
