/*
 * Provides RxJava 1 transformers for network observables. A single shared transformer subscribes
 * on the IO scheduler and delivers on the Android main thread. applySchedulersAndHandleError first
 * unwraps a ResponseModel by its code into one of three outcomes: the result, an AppOpenException,
 * or an empty completion. It then applies the same thread switch, so callers compose it directly
 * onto service calls.
 */
package com.galmetra.android.defaults.app.core.net.util;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.ctrl.AppErrorControler;
import com.galmetra.android.defaults.app.core.net.domain.AppOpenException;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxJavaUtil {
    /**
     * <p> @ClassName: RxJavaUtil </p>
     * <p> @Description: rxjava util in order to convert scheduler of observable.</p>
     */
    
    private static final Observable.Transformer schedulersTransformer =                        // 重复使用的变形器
            new Observable.Transformer() {
                @Override
                public Object call(Object observable) {
                    // Raw types let this one instance serve every element type; it returns the
                    // same observable with only its schedulers changed.
                    return ((Observable) observable)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread());
                }
            };
   
    /**
     * <p> @Description:  为观察者装上线程转换器</p>
     * <p> @return Observable.Transformer<T, T></p>
     */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // The unchecked cast holds because the transformer does not change the element type.
        return (Observable.Transformer<T, T>) schedulersTransformer;
    }

    /**
     * <p> @Description: 统一处理了错误</p>
     * <p> @return Observable.Transformer<ResponseModel<T>, T></p>
     */
    public static <T> Observable.Transformer<ResponseModel<T>, T> applySchedulersAndHandleError() {
        // A new transformer per call, typed to the caller's result class.
        return new Observable.Transformer<ResponseModel<T>, T>() {
            @Override
            public Observable<T> call(Observable<ResponseModel<T>> responseModelObservable) {
                return responseModelObservable.flatMap(new Func1<ResponseModel<T>, Observable<T>>() {
                    @Override
                    public Observable<T> call(ResponseModel<T> model) {
                        // A null model becomes an error with code "1" and a fixed message.
                        if (model != null) {
                            boolean isDebug = false;
                            int code = model.getCode();
                            String msg = model.getMsg();
                            Observable<T> returnVal;
                            // Only code 1001 emits the payload, passed on as is; every other code
                            // produces an error or nothing.
                            if (code == 1001) {
                                returnVal = Observable.just(model.getResult());
                            } else if (code == 2000 || code == 402 || code == 500){
                                // For these three codes the server's message is passed through
                                // unchanged.
                                returnVal = Observable.error(new AppOpenException(String.valueOf(code), msg));
                            } else if (code == 2001) {
                                // isDebug is a local set to false, so a 2001 error always carries
                                // an empty message.
                                returnVal = Observable.error(new AppOpenException(String.valueOf(code), isDebug ? msg : ""));
                            } else if (code == 2002) {
                                String verifyCode = model.getVerifyCode();
                                // The verify code travels inside the exception so the caller can
                                // read it from the error.
                                returnVal = Observable.error(new AppOpenException(String.valueOf(code), msg, verifyCode));
                            } else {
                                // When the special-error handler claims the code, the stream
                                // completes with no item, so downstream flatMaps such as the one
                                // in SessionUtil never run.
                                if (AppErrorControler.handlerSpecialError(code)) {
                                    returnVal = Observable.empty();
                                } else {
                                    String errorMsg = ResourcesUtils.getString(R.string.request_error);
                                    // Any other code gets a generic string resource, except 20001,
                                    // which keeps the server text; e.g. code 3000 shows the
                                    // resource text, while 20001 shows msg.
                                    if (code == 20001) {
                                        errorMsg = msg;
                                    }

                                    returnVal = Observable.error(new AppOpenException(String.valueOf(code), isDebug ? msg : errorMsg));
                                }
                            }
                            return returnVal;
                        }
                        return Observable.error(new AppOpenException("1","获取数据失败"));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
