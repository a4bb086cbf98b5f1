package com.galmetra.android.defaults.app.core.engine.util;

import com.galmetra.android.defaults.app.business.constants.AppEnvConstants;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.mc.character.StringUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Finds the server of a corp: the calls after it go to that host.
 */
public class NetUtil {

    /**
     * Asks the server for the host of a corp code and, when the answer is non-blank, stores it in
     * AppEnvConstants.host. The next ServiceManager.retrofit() call sees that the host changed and
     * builds a new Retrofit, so later calls go to the corp's server.
     */
    public static Observable<String> getHostNameByCorpcode(String corpCode) {
        return ServiceManager.getService(UcService.class).getHostNameByCorpCode(corpCode)
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String host) {
                        // A blank answer leaves the current host unchanged, but it is still
                        // emitted so the caller can react to it.
                        if (StringUtils.isNotBlank(host)) {
                            AppEnvConstants.host = host;
                        }
                        return host;
                    }
                });
    }
}
