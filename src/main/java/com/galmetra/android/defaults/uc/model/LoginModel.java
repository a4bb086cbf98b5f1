/*
 * Loads the data a presenter needs around login. Login and captcha refresh return observables for
 * the caller to subscribe to. loadNecessaryData and loadUnnecessaryData subscribe themselves and
 * report back through LoginPresenter callbacks. loadNecessaryData chains the start-up ad lookup, a
 * background image download and a cloud-setting fetch in order, while loadUnnecessaryData fires
 * four independent requests. Results land in shared preferences, local data sources and static
 * MainApplication flags. Two subscriptions are kept in fields so detachModel can cancel them.
 */
package com.galmetra.android.defaults.uc.model;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.business.domain.AppErrorInfo;
import com.galmetra.android.defaults.app.core.engine.util.SessionUtil;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.CloudSetting;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.AppPathUtil;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.defaults.nc.util.NcUtil;
import com.galmetra.android.defaults.square.api.SquareService;
import com.galmetra.android.defaults.square.repository.MobileAppLocalDataSource;
import com.galmetra.android.defaults.square.util.MobileAppUtil;
import com.galmetra.android.defaults.uc.api.UcService;
import com.galmetra.android.defaults.uc.domain.AppBaseInfo;
import com.galmetra.android.defaults.uc.domain.FunctionSetting;
import com.galmetra.android.defaults.uc.domain.MobileAppRel;
import com.galmetra.android.defaults.uc.presenter.LoginPresenter;
import com.galmetra.android.defaults.uc.repository.WelcomeLocalDataSource;
import com.galmetra.android.mc.storage.TbcSharedpreferences;
import com.galmetra.android.mc.util.AppInfoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Func1;

public class LoginModel extends BaseMVPModel {

  /**
   * Subscription of the app-list request, cancelled in detachModel if still active.
   */
  private Subscription mMobileAppSubscription;
  private LoginPresenter mLoginPresenter;
  /**
   * Holds the loadInfoAfterLogin subscription so detachModel can cancel it.
   */
  private Subscription mSnapShotSubscription;
  /**
   * Start-up image address found by the last loadNecessaryData run, or empty when none came back;
   * written in the map step and read later in onNext.
   */
  private String mAdImagUrl = "";

  public LoginModel(LoginPresenter loginPresenter) {
    mLoginPresenter = loginPresenter;
  }

  /**
   * Cancels only the two tracked subscriptions; the ad, cloud-setting, device registration and
   * function-setting requests keep running after detach.
   */
  @Override protected void detachModel() {
    super.detachModel();
    if (mMobileAppSubscription != null && !mMobileAppSubscription.isUnsubscribed()) {
      mMobileAppSubscription.unsubscribe();
    }
    if (mSnapShotSubscription != null && !mSnapShotSubscription.isUnsubscribed()) {
      mSnapShotSubscription.unsubscribe();
    }
  }

  /**
   * 登录
   *
   * @param accessLoginId 登录账号
   * @param loginPassword 登录密码
   * @param validateCode 验证码
   * @param isRemberPassword 是否记住帐号密码
   */
  public Observable<String> baseLogin(String corpcode, String accessLoginId, String loginPassword,
      String validateCode, boolean isRemberPassword) {
    // Delegates to SessionUtil and returns its observable without subscribing to it.
    return SessionUtil.baseLogin(corpcode, accessLoginId, loginPassword, validateCode);
  }

  /**
   * 刷新验证码
   *
   * @param accessLoginId 用户帐号
   */
  public Observable<ResponseModel<String>> refreshValidateCode(String accessLoginId) {
    UcService service = ServiceManager.getService(UcService.class);
    // No RxJavaUtil transformer is applied here, unlike the chained requests below, so the caller
    // receives the raw ResponseModel.
    return service.refreshValidateCode(accessLoginId);
  }

  /**
   * 加载开屏页，并下载图片到本地
   */
  public void loadNecessaryData() {

    // The first request fetches the enabled "STARTUP_PAGE" entries; applySchedulersAndHandleError
    // turns the ResponseModel into the bare list.
    Observable<ResponseModel<List<PopularizeInfo>>> observable = ServiceManager.getService(
        UcService.class).listEnabledInfoByType("STARTUP_PAGE");
    Observable<List<PopularizeInfo>> popularizeInfosObservable =
        observable.compose(RxJavaUtil.applySchedulersAndHandleError());
    popularizeInfosObservable.map(new Func1<List<PopularizeInfo>, Void>() {
      @Override public Void call(List<PopularizeInfo> popularizeInfos) {

        // Only the first entry is used; with a null or empty list the cached address is reset to
        // empty, but the stored preferences keep their previous values.
        if (popularizeInfos != null && popularizeInfos.size() > 0) {
          PopularizeInfo popularizeInfo = popularizeInfos.get(0);
          // Example: image path "p" and sub file name "n.jpg" give "p/n.jpg".
          final String imgUrl = popularizeInfo.getImagePath() + "/" + popularizeInfo.getSubFileName2();
          mAdImagUrl = imgUrl;
          TbcSharedpreferences.save("AD_IMG_URL", imgUrl);
          TbcSharedpreferences.save("AD_CONTENT_URL",
              popularizeInfo.getLinkUrl());  //开屏页广告获取内容链接地址
          TbcSharedpreferences.save("AD_CONTENT_TITLE",
              popularizeInfo.getLinkTitle());  //开屏页广告获取内容标题
          // The download runs on a plain thread, so the chain goes on to the cloud-setting request
          // without waiting for the file.
          new Thread() {
            public void run() {
              downloadStartUpImage(imgUrl);
            }
          }.start();
        } else {
          mAdImagUrl = "";
        }
        // The null Void only triggers the next flatMap, which ignores it.
        return null;
      }
    }).flatMap(new Func1<Void, Observable<CloudSetting>>() {
      @Override public Observable<CloudSetting> call(Void aVoid) {
        // Cloud settings are requested for the installed version name and the "android" platform.
        UcService service = ServiceManager.getService(UcService.class);
        Observable<ResponseModel<CloudSetting>> observable =
            service.loadCloudSetting(AppInfoUtil.getVersionName(MainApplication.getInstance()),
                "android");
        return observable.compose(RxJavaUtil.applySchedulersAndHandleError());
      }
    }).flatMap(new Func1<CloudSetting, Observable<CloudSetting>>() {
      @Override public Observable<CloudSetting> call(CloudSetting cloudSetting) {
        // A setting without an id takes the current user id before it is saved locally.
        if (cloudSetting != null && cloudSetting.getSettingId() == null) {
          cloudSetting.setSettingId(MainApplication.getCurrentUserId());
        }
        WelcomeLocalDataSource.saveCloudSetting(cloudSetting);
        return Observable.just(cloudSetting);
      }
    })

        //调配置
        .compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<CloudSetting>() {
      @Override public void onCompleted() {
      }

      // Failures in the ad lookup, the cloud-setting fetch or the local save arrive here; a failed
      // image download does not, since it runs on its own thread.
      @Override public void onError(Throwable e) {
        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        mLoginPresenter.loadNecessaryDataFailed(appErrorInfo);
      }

      @Override public void onNext(CloudSetting cloudSetting) {
        // Success is reported only for a non-null setting, passing the image address collected
        // earlier, which may be empty.
        if (cloudSetting != null) {
          mLoginPresenter.loadNecessaryDataSuccess(mAdImagUrl);
        }
      }
    });
  }

  /**
   * 开屏页图片下载
   */
  private void downloadStartUpImage(String urlStr) {
    //使用HttpURLConnection
    InputStream inSream = null;
    try {
      // The flag is cleared before connecting and set again after the file is written or in the
      // catch block, so it reads false only while a download is under way.
      MainApplication.isAdFileDownloadFinished = false;
      URL url = new URL(urlStr);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      // Six second connect and read timeouts.
      conn.setConnectTimeout(6 * 1000);
      conn.setReadTimeout(6 * 1000);
      // Any status other than 200 becomes an exception so the catch block restores the finished
      // flag.
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        inSream = conn.getInputStream();

        // Every download overwrites the same welcome.jpg in the image disk-cache directory.
        final String pathName = "welcome.jpg";
        File file = new File(AppPathUtil.getImageDiskCacheDir(MainApplication.getInstance()).getPath(), pathName);

        readAsFile(inSream, file);
      } else {
        throw new RuntimeException("请求url失败");
      }
    } catch (Exception e) {
      // Errors are only printed; the presenter is not told about a failed download.
      e.printStackTrace();
      MainApplication.isAdFileDownloadFinished = true;
    }
  }

  //以文件的形式保存
  private void readAsFile(InputStream inSream, File file) throws Exception {
    // Copies the stream in 1024-byte chunks; both streams are closed in finally, even when a read
    // or write throws.
    FileOutputStream outStream = new FileOutputStream(file);
    byte[] buffer = new byte[1024];
    int len = -1;
    try {
      while ((len = inSream.read(buffer)) != -1) {
        outStream.write(buffer, 0, len);
      }
    } finally {
      outStream.close();
      inSream.close();
    }
    // Reached only when copying finishes without an exception; otherwise the caller's catch sets
    // the flag.
    MainApplication.isAdFileDownloadFinished = true;
  }

  /**
   * 加载不必要的一些数据
   */
  public void loadUnnecessaryData() {
    // The four requests start together without waiting on each other; all but device registration
    // report failures to loadUnnecessaryDataFailed, so the presenter may receive several failure
    // calls.
    registerMobileAppRel();
    getMobileAppList();
    loadInfoAfterLogin();
    loadFunctionSettings();
  }

  /**
   * 注册用户手机信息
   *
   */
  private void registerMobileAppRel() {
    MobileAppRel appRel = setMobileInfo();
    UcService ucService = ServiceManager.getService(UcService.class);
    Observable<ResponseModel<Boolean>> observable = ucService.registerMobileAppRel(appRel);
    // Result and error are both ignored; registration does not affect the login flow.
    observable
        .compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<Boolean>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(Boolean aBoolean) {

          }
        });

  }

  /**
   * 设置用户手机注册信息
   */
  private MobileAppRel setMobileInfo() {
    // Fixed app id "zdp" and OS flag "and", plus the current user, device id,
    // MainApplication.device_token and corp code.
    MobileAppRel appRel = new MobileAppRel();
    appRel.setAppId("zdp");
    appRel.setUserId(MainApplication.getCurrentUserId());
    appRel.setOsFlag("and");
    appRel.setDeviceId(DeviceInfoUtil.getDeviceId(MainApplication.getInstance()));
    appRel.setToken(MainApplication.device_token);
    appRel.setCorpCode(MainApplication.getCorpCode());
    return appRel;
  }

  /**
   * 获取安卓应用列表
   */
  public void getMobileAppList() {
    Observable<ResponseModel<List<MobileApp>>> observable = ServiceManager.getService(
        SquareService.class).listMobileApp("ANDROID");
    Observable<List<MobileApp>> mobileAppListObservable =
        observable.compose(RxJavaUtil.applySchedulersAndHandleError());

    // Before delivery the list is stored twice: material info through MobileAppUtil and the list
    // itself in the local data source.
    mMobileAppSubscription = mobileAppListObservable.flatMap(new Func1<List<MobileApp>, Observable<List<MobileApp>>>() {
      @Override public Observable<List<MobileApp>> call(List<MobileApp> mobileAppList) {
        MobileAppUtil.saveMaterialInfo(mobileAppList);
        MobileAppLocalDataSource.saveMobileAppList(mobileAppList);
        return Observable.just(mobileAppList);
      }
    }).compose(RxJavaUtil.applySchedulers()).subscribe(new Observer<List<MobileApp>>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
        mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
      }

      @Override public void onNext(List<MobileApp> mobileAppList) {
        // An empty list is reported as a failure with code "data is null", even though the request
        // succeeded.
        if (ListUtil.isEmptyList(mobileAppList)) {
          AppErrorInfo errorInfo = new AppErrorInfo();
          errorInfo.setErrorCode("data is null");
          errorInfo.setCause("应用列表数据为空");
          mLoginPresenter.loadUnnecessaryDataFailed(errorInfo);
        }
      }
    });
  }

  private void loadInfoAfterLogin() {
    // The request body maps "appCodes" to the notice app codes from NcUtil; the platform is fixed
    // to "VHALL".
    Map<String, List<String>> appCodeMap = new HashMap<>();
    appCodeMap.put("appCodes", NcUtil.getNoticeAppCodes());
    String accountId = MainApplication.getCurrentUserId();
    String platform = "VHALL";
    UcService service = ServiceManager.getService(UcService.class);
    Observable<ResponseModel<AppBaseInfo>> observable = service.loadInfoAfterLogin(platform,accountId,appCodeMap);
    mSnapShotSubscription = observable.compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<AppBaseInfo>() {
          @Override public void onCompleted() {

          }

          // The IsshowFuLiShe flag is forced false before reporting; the other flags set in onNext
          // keep their previous values.
          @Override public void onError(Throwable e) {
            //首页隐藏福利社按钮
            MainApplication.setIsshowFuLiShe(false);
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
          }

          @Override public void onNext(AppBaseInfo appBaseInfo) {
            if (appBaseInfo != null) {
              MainApplication.setLinkHttps(appBaseInfo.getH5Protocol());

              // Each map entry is saved as its own preference keyed by the code; codes missing
              // from a later response keep their old stored values, and a null map saves nothing.
              Map<String, Boolean> appStatusMap = appBaseInfo.getSnapshotForbidMap();
              if (appStatusMap != null) {
                for (Map.Entry<String, Boolean> entry : appStatusMap.entrySet()) {
                  String key = entry.getKey();
                  Boolean value = entry.getValue();
                  //key: Code
                  //value: enabled
                  TbcSharedpreferences.save(key, value);
                }
              }

              // All three flags come from the response; when appBaseInfo is null, none of them
              // change.
              MainApplication.setIsshowFuLiShe(appBaseInfo.isCanShowImall());
              //是否显示答题
              MainApplication.setIsShowCurrent(appBaseInfo.isCanShowMc());
              //是否显示链接微课
              MainApplication.setIsShowLink(appBaseInfo.isCanShowLink());
            }
          }
        });
  }

  private void loadFunctionSettings(){
    UcService service = ServiceManager.getService(UcService.class);
    Observable<ResponseModel<FunctionSetting>> observable = service.loadFunctionSetting();
    observable.compose(RxJavaUtil.applySchedulersAndHandleError())
        .subscribe(new Observer<FunctionSetting>() {
          @Override public void onCompleted() {

          }

          // A failure forces ranking off; a null setting in onNext leaves the flag unchanged.
          @Override public void onError(Throwable e) {
            MainApplication.setIsShowRanking(false);
            AppErrorInfo appErrorInfo = ThrowableUtil.throwableToAppErrorInfo(e);
            mLoginPresenter.loadUnnecessaryDataFailed(appErrorInfo);
          }

          @Override public void onNext(FunctionSetting functionSetting) {
            if(functionSetting != null){
              MainApplication.setIsShowRanking(functionSetting.isEnableAppRank());
            }
          }
        });
  }

}
