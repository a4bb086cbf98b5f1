package com.galmetra.android.defaults.km.model;

import android.os.Handler;
import android.os.Message;

import com.galmetra.android.defaults.app.business.x5.TbcJavascriptInterface;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.km.api.KmService;

import rx.Subscriber;

/**
 * Asks the server whether a knowledge item can be downloaded, for the web page's download call.
 */
public class KmDownloadModel {

    private KmDownloadModel() {
    }

    /**
     * Asks the server about the knowledge; the answer goes to TbcJavascriptInterface.handler as a
     * message ALLOWED_DOWNLOADKNOWlEDGE whose obj is the Boolean answer. A failed request answers
     * false.
     */
    public static void getKmInFo(String knowledgeId) {
        ServiceManager.getService(KmService.class).checkKnowledgeDownload(knowledgeId)
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.error(e);
                        answer(false);
                    }

                    @Override
                    public void onNext(Boolean allowed) {
                        answer(Boolean.TRUE.equals(allowed));
                    }
                });
    }

    private static void answer(boolean allowed) {
        Handler handler = TbcJavascriptInterface.handler;
        if (handler != null) {
            Message.obtain(handler, TbcJavascriptInterface.ALLOWED_DOWNLOADKNOWlEDGE, allowed).sendToTarget();
        }
    }
}
