/*
 * Builds analytics event records and posts them to a collection service, with one public method
 * per tracked user action. Every public method starts from setBaseInfo, which returns a fresh
 * EventCollection holding the app, corp, version, OS, terminal and device fields. The method then
 * sets an event id and, depending on the action, a channel, the current user and session ids, up
 * to three string parameters and a numeric one. It hands the record to collectEvent, which sends
 * it through CkService and subscribes with an observer that only logs the reply, so callers get no
 * result back. The class has no fields, so static and instance methods behave alike and the calls
 * need no particular order.
 */
package com.galmetra.android.defaults.ck.util;

import com.galmetra.android.defaults.MainApplication;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.DeviceInfoUtil;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.ck.api.CkService;
import com.galmetra.android.defaults.ck.domain.EventCollection;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observable;
import rx.Observer;

/**
 * 收集服务工具类
 * <p>文件名：CkEventColectionUtil.java
 */
public class CkEventColectionUtil {
    /**
     * 收集数据Post
     */
    private static void collectEvent(EventCollection eventCollection) {
        // A CkService is looked up through ServiceManager on each call. The record is passed to
        // its ck method, which yields the request as an Observable of ResponseModel<String>, so
        // every event becomes its own request.
        CkService ckService = ServiceManager.getService(CkService.class);
        Observable<ResponseModel<String>> observable = ckService
                .ck(eventCollection);
        // The compose step applies the shared transformer from RxJavaUtil, which turns the
        // ResponseModel<String> stream into a plain String stream, as the Observer<String> below
        // requires. The value returned by subscribe is not kept, so a request in flight cannot be
        // cancelled from this class.
        observable
                .compose(RxJavaUtil.<String>applySchedulersAndHandleError())
                .subscribe(new Observer<String>() {

                    // Completion needs no handling: the only output of a post is the debug log
                    // written in onNext.
                    @Override
                    public void onCompleted() {
                    }

                    // Any error from the request or from the transformer's handling ends here and
                    // is discarded without logging or retry, so a caller cannot tell a delivered
                    // event from one that failed.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String str) {
                        // The String delivered here is what the transformer extracted from the
                        // ResponseModel; it is written to the debug log under a dashed tag and
                        // used nowhere else.
                        LogUtil.debug("-------------", "--------------------------->>>>>>"
                                + str);
                    }
                });
    }

    /**
     * 设置基础信息
     */
    private static EventCollection setBaseInfo() {
        // A new record is created on each call, so no two events share an object and a setter in
        // one event method cannot carry over into another. Callers may overwrite any field set
        // here; the qtk methods set the corp code again from the same getter.
        EventCollection eventCollection = new EventCollection();
        // The app id is a fixed literal and is the same for every event this class sends.
        eventCollection.setAppId("zdp");
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        // The version name comes from AppInfoUtil for the running application instance and is read
        // again for each event.
        eventCollection.setVersion(AppInfoUtil
                .getVersionName(MainApplication.getInstance()));
        eventCollection.setOsVersion(DeviceInfoUtil.getPhoneOsVersion());
        // Terminal is a fixed string marking the Android client, while the OS version and device
        // info are read from DeviceInfoUtil at the moment the event is built.
        eventCollection.setTerminal("APP_ANDROID");
        eventCollection.setDeviceInfo(DeviceInfoUtil.getDeviceInfo());
        return eventCollection;
    }

    /**
     * 收集推送入口页面数据
     */
    public void pushEntrancePushData(String enterTime) {
        // Entrance events carry only base info: no user or session id is set, unlike most methods
        // further down. The caller's enter time string goes into param1 unchanged, in whatever
        // format the caller chose.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_push");
        eventCollection.setParam1(enterTime);
        collectEvent(eventCollection);
    }

    /**
     * 收集广告入口页面数据
     */
    public void pushEntranceBannerData(String enterTime) {
        // Same shape as the push entrance, differing only in the event id. ResBannerEntrance
        // shares this event id but also sets channel, user, session and a second parameter, so
        // records under this id can have either layout.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_banner");
        eventCollection.setParam1(enterTime);
        collectEvent(eventCollection);
    }

    /**
     * 收集正常入口页面数据
     */
    public void pushEntranceStartData(String enterTime) {
        // The normal start entrance; together with the two methods above it forms three entrance
        // events whose fields have the same layout, so only the event id tells them apart.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_start");
        eventCollection.setParam1(enterTime);
        collectEvent(eventCollection);
    }

    /**
     * 收集二维码扫描页面数据
     */
    public void pushEntranceScanData(String scanType, String scanResult) {
        // Scan type goes to param1 and the scanned result to param2 exactly as given, with no
        // trimming or length check, so a long or empty scan result is sent as is.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_scan");
        eventCollection.setParam1(scanType);
        eventCollection.setParam2(scanResult);
        collectEvent(eventCollection);
    }

    /**
     * 收集摇一摇页面数据
     */
    public void pushEntranceShakeData(String shakeTime, String shakeResult) {
        // Shake time and shake result map to param1 and param2 in that order, the same
        // two-parameter layout as the scan event.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("entrance_shake");
        eventCollection.setParam1(shakeTime);
        eventCollection.setParam2(shakeResult);
        collectEvent(eventCollection);
    }

    /**
     * 收集AR入口页面数据
     */
    public void pushEntranceSeeData(String ARTime) {
        // The AR entrance stores its time in channel, not param1, and shares the event id "AR"
        // with pushSeeResultData; records from this method are the "AR" records whose param1 and
        // param2 are left unset.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("AR");
        eventCollection.setChannel(ARTime);
        collectEvent(eventCollection);
    }

    /**
     * 收集AR结果页面数据
     */
    public void pushSeeResultData(String ARCode, String ARContent, String ARTime) {
        // AR result puts the code in param1, the content in param2 and the time in channel under
        // the same "AR" id as the entrance. For example, code "A1", content "x" and time "t" give
        // eventId AR, param1 A1, param2 x, channel t.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("AR");
        eventCollection.setParam1(ARCode);
        eventCollection.setParam2(ARContent);
        eventCollection.setChannel(ARTime);
        collectEvent(eventCollection);
    }

    /**
     * 收集模块点击数据
     */
    public void pushModuleEnterData(String track, String menu4event) {
        // Generic module click with caller-chosen track and menu values in param1 and param2. It
        // sets no user id, session id or channel, unlike the fixed module_enter methods below,
        // which fill all three.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("module_enter");
        eventCollection.setParam1(track);
        eventCollection.setParam2(menu4event);
        collectEvent(eventCollection);
    }

    /**
     * 收集我的名片数据
     */
    public void pushMyCardsEnterData() {
        // Carries only base info and the event id; no parameters, channel, user or session are
        // set.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setEventId("my_cards");
        collectEvent(eventCollection);
    }

    /**
     * 收集工作圈数据
     */
    public void pushWorkCircleData() {
        // From here on most methods also attach the current user id and session id, read from
        // MainApplication at call time. This one sends module_enter with channel FIND and param1
        // collegue, while pushFindColleguePoint sends the same param1 under channel app_find_page
        // with a param2 label, so the two records differ only in those fields.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("FIND");
        eventCollection.setParam1("collegue");
        collectEvent(eventCollection);
    }

    /**
     * 收集结训数据
     */
    public void pushFinishPeriod() {
        // This method and the next four share event id me_top_label_account and channel ME,
        // differing only in param1: finish_period, credit, available_point, total_point and
        // learning_period. pushMeCoins further down uses the same event id and channel as well.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("finish_period");
        collectEvent(eventCollection);
    }

    /**
     * 收集信用点详情数据
     */
    public void pushScoreDetail() {
        // param1 credit marks the credit detail entry within the shared ME label event; param2
        // stays unset.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("credit");
        collectEvent(eventCollection);
    }

    /**
     * 收集可用积分信息
     */
    public void pushAvailablePoint() {
        // param1 available_point separates this entry from the total points entry that follows,
        // which has otherwise identical fields.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("available_point");
        collectEvent(eventCollection);
    }

    /**
     * 收集总积分信息
     */
    public void pushTotalPoint() {
        // param1 total_point; every other field matches pushAvailablePoint.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("total_point");
        collectEvent(eventCollection);
    }

    /**
     * 收集在训信息
     */
    public void pushLearningPeriod() {
        // param1 learning_period, the last of the five ME label entries that carry no param2.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("learning_period");
        collectEvent(eventCollection);
    }

    /**
     * 收集打赏信息
     */
    public void pushReward(String messageId, Float num, String toId) {
        // The three reward methods fill the same fields in the same way and differ only in event
        // id: reward, reward_other_amount and reward_confirm. Message id goes to param1, param2 is
        // always COLLEAGUE, the amount goes to paramFloat and the receiver id to param3. For
        // example, pushReward("m9", 5.0f, "u2") sends param1 m9, param2 COLLEAGUE, paramFloat 5.0
        // and param3 u2 on channel COLLEAGUE_LIST.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        // num is a boxed Float passed to setParamFloat unchanged, so no unboxing happens in this
        // method.
        eventCollection.setParamFloat(num);
        eventCollection.setParam3(toId);
        collectEvent(eventCollection);
    }

    /**
     * 收集打赏其他金额信息
     */
    public void pushAnotherCoinReward(String messageId, Float num, String toId) {
        // Same layout as pushReward; only the event id reward_other_amount marks that a custom
        // amount was chosen.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_other_amount");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(num);
        eventCollection.setParam3(toId);
        collectEvent(eventCollection);
    }

    /**
     * 收集打赏确认信息
     */
    public void pushRewardConfirm(String messageId, Float num, String toId) {
        // Same layout again; the event id reward_confirm separates the confirmation step from the
        // two choice steps above.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("reward_confirm");
        eventCollection.setChannel("COLLEAGUE_LIST");
        eventCollection.setParam1(messageId);
        eventCollection.setParam2("COLLEAGUE");
        eventCollection.setParamFloat(num);
        eventCollection.setParam3(toId);
        collectEvent(eventCollection);
    }

    /**
     * 收集币规则点击数据
     */
    public void pushCoinRule() {
        // Coin rule click: the channel names the coin detail page and no parameters are set.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("coins_rules");
        eventCollection.setChannel("me_coin_detail");
        collectEvent(eventCollection);
    }

    /**
     * 收集趣听课搜索关键字
     */
    public void qtkSearchKeyWordData(String track, String menu, long count) {
        // Keyword search puts the caller's track in param1, the menu in param2 and the hit count
        // in paramInt as a long, with no channel. Unlike TaskSearchLoading and ResSearchLoading,
        // param1 here comes from the caller rather than the fixed ALL.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        // The corp code is set again from the same getter setBaseInfo used, so the value sent is
        // the one read here.
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("content_search");
        eventCollection.setParam1(track);
        eventCollection.setParam2(menu);
        eventCollection.setParamInt(count);
        collectEvent(eventCollection);
    }

    /**
     * 收集趣听课选择分类数据
     */
    public void qtkSelectCategoryData(String track) {
        // Category choice: the channel is fixed to selection_sort_page and only the chosen track
        // is passed, in param1.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("selection_sort");
        eventCollection.setChannel("selection_sort_page");
        eventCollection.setParam1(track);
        collectEvent(eventCollection);
    }

    /**
     * 收集趣听课模块点击
     */
    public void qtkModuleEnterData() {
        // Sends the same module code as pushFindListenPoint, but under channel FIND and without a
        // param2 label, the same pattern pushWorkCircleData follows for collegue.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setCorpCode(MainApplication.getCorpCode());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("FIND");
        eventCollection.setParam1("time_light_listen");
        collectEvent(eventCollection);
    }


    /**
     * 【任务】
     */
    public void pushTastFragmentTab() {
        // The four bottom-tab methods share event id module_enter and channel app_bottom_menu.
        // param1 holds the tab code (TASK, RESOURCE, FIND, ME) and param2 the tab's display label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("TASK");
        eventCollection.setParam2("任务");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】
     */
    public void pushResFragmentTab() {
        // Resource tab, code RESOURCE in param1.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("RESOURCE");
        eventCollection.setParam2("资源");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】
     */
    public void pushFindFragmentTab() {
        // Find tab, code FIND in param1; the same string appears as a channel in
        // pushWorkCircleData and qtkModuleEnterData.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("FIND");
        eventCollection.setParam2("发现");
        collectEvent(eventCollection);
    }

    /**
     * 【我的】
     */
    public void pushMyFragmentTab() {
        // Me tab, code ME in param1; ME is also the channel of the me_top_label_account events.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_bottom_menu");
        eventCollection.setParam1("ME");
        eventCollection.setParam2("我的");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——考试中心入口
     */
    public void pushTaskExamPoint() {
        // Task page entries put a module code in param1 and its display label in param2 on channel
        // app_task_page. Each has a twin further down that sends the same param1 and param2 on
        // channel app_task_page_more. For example, the exam center sends ems_my_exam with channel
        // app_task_page here, and with app_task_page_more from pushTaskExamMorePoint.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("ems_my_exam");
        eventCollection.setParam2("考试中心");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——学习地图入口
     */
    public void pushTaskMapPoint() {
        // Learning map entry, code els_my_road_map, with the same twin pattern as the exam entry.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("els_my_road_map");
        eventCollection.setParam2("学习地图");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的课程入口
     */
    public void pushTaskMyCoursePoint() {
        // My course entry; els_mobile_my_course is also sent by pushMeMyCoursePoint, where channel
        // app_me_page separates the two.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的评估入口
     */
    public void pushTaskOemPoint() {
        // Assessment entry, code oem_user on the task page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("oem_user");
        eventCollection.setParam2("我的评估");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的调查入口
     */
    public void pushTaskQsmPoint() {
        // Survey entry, code qsm_user on the task page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("qsm_user");
        eventCollection.setParam2("我的调查");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——考试中心入口——更多
     */
    public void pushTaskExamMorePoint() {
        // The more variants repeat the matching entry methods above with only the channel changed
        // to app_task_page_more, so the channel alone tells a more click from a direct one.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("ems_my_exam");
        eventCollection.setParam2("考试中心");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——学习地图入口——更多
     */
    public void pushTaskMapMorePoint() {
        // More twin of pushTaskMapPoint, same code and label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("els_my_road_map");
        eventCollection.setParam2("学习地图");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的课程入口——更多
     */
    public void pushTaskMyCourseMorePoint() {
        // More twin of pushTaskMyCoursePoint, same code and label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的评估入口——更多
     */
    public void pushTaskOemMorePoint() {
        // More twin of pushTaskOemPoint, same code and label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("oem_user");
        eventCollection.setParam2("我的评估");
        collectEvent(eventCollection);
    }

    /**
     * 任务页面——我的调查入口——更多
     */
    public void pushTaskQsmMorePoint() {
        // More twin of pushTaskQsmPoint, same code and label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_task_page_more");
        eventCollection.setParam1("qsm_user");
        eventCollection.setParam2("我的调查");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】全部应用入口
     *
     */
    public void pushFindAllAppPoint() {
        // Find page entries use channel app_find_page, each with a module code in param1 and its
        // label in param2. Some codes recur elsewhere; live_user, for instance, is also sent by
        // pushResLiveMorePoint under app_resource_page_more.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("ALL_APPLICATION");
        eventCollection.setParam2("全部应用");
        collectEvent(eventCollection);
    }

    /**
     * 【服务矩阵】全部应用入口
     */
    public static void pushSQAllAppPoint(String track, String menu4event) {
        // Static, unlike most methods here, and takes track and menu from the caller, so any item
        // of the all-application list can be reported without its own method. The channel marks
        // the all-application page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_all_application_page");
        eventCollection.setParam1(track);
        eventCollection.setParam2(menu4event);
        collectEvent(eventCollection);
    }

    /**
     * 【发现】同事圈入口
     *
     */
    public void pushFindColleguePoint() {
        // param1 collegue is also sent by pushWorkCircleData, which uses channel FIND and no label
        // instead.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("collegue");
        eventCollection.setParam2("同事圈");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】活动入口
     *
     */
    public void pushFindTamPoint() {
        // Activity entry, code tam_activity_manage on the find page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("tam_activity_manage");
        eventCollection.setParam2("活动");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】AR入口
     *
     */
    public void pushFindARPoint() {
        // AR here is a param1 module code under module_enter, separate from the "AR" event id used
        // by the two AR methods near the top.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("AR");
        eventCollection.setParam2("看见");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】直播入口
     *
     */
    public void pushFindLivePoint() {
        // Live entry, code live_user on the find page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("live_user");
        eventCollection.setParam2("直播");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】易见入口
     *
     */
    public void pushFindLinkPoint() {
        // Entry with code link_link on the find page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("link_link");
        eventCollection.setParam2("易见");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】时光轻听入口
     *
     */
    public void pushFindListenPoint() {
        // Listen entry, code time_light_listen; qtkModuleEnterData sends the same code on channel
        // FIND.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("time_light_listen");
        eventCollection.setParam2("时光轻听");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】SVM入口
     *
     */
    public void pushFindSVMPoint() {
        // Entry with code svm_user on the find page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("svm_user");
        eventCollection.setParam2("刷课");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】每日推荐入口
     *
     */
    public void pushFindRecommendPoint() {
        // Daily recommendation entry, code daily_recommend.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("daily_recommend");
        eventCollection.setParam2("每日推荐");
        collectEvent(eventCollection);
    }

    /**
     * 【发现】福利社入口
     *
     */
    public void pushFindImallPoint() {
        // Entry with code imall_user on the find page channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_find_page");
        eventCollection.setParam1("imall_user");
        eventCollection.setParam2("福利社");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】我的光华币入口
     *
     */
    public void pushMeCoins() {
        // Although listed with the personal center entries, this uses event id
        // me_top_label_account and channel ME like pushFinishPeriod and its siblings. It is the
        // only one of that group that also sets a param2 label.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("me_top_label_account");
        eventCollection.setChannel("ME");
        eventCollection.setParam1("coins");
        eventCollection.setParam2("光华币");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】签到入口
     *
     */
    public void pushMeSignPoint() {
        // Personal center entries use module_enter on channel app_me_page, each with a code in
        // param1 and a label in param2.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("sign");
        eventCollection.setParam2("签到");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】个人信息入口
     *
     */
    public void pushMeInfoPoint() {
        // Personal info entry, code personal_info.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("personal_info");
        eventCollection.setParam2("个人信息");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】我的课程入口
     *
     */
    public void pushMeMyCoursePoint() {
        // els_mobile_my_course also appears in the task page pair; here channel app_me_page
        // separates it.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("els_mobile_my_course");
        eventCollection.setParam2("我的课程");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】学习档案入口
     *
     */
    public void pushMePortfolioPoint() {
        // Learning portfolio entry, code learn_portfolio.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("learn_portfolio");
        eventCollection.setParam2("学习档案");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】我的收藏入口
     *
     */
    public void pushMeMyCollectPoint() {
        // Collection entry, code my_collection.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("my_collection");
        eventCollection.setParam2("我的收藏");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】离线下载入口
     *
     */
    public void pushMeOfflineDwPoint() {
        // Offline download entry, code offline_download.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("offline_download");
        eventCollection.setParam2("离线下载");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】发布和回复入口
     *
     */
    public void pushMeReplyPoint() {
        // Post and reply entry, code release_reply.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("release_reply");
        eventCollection.setParam2("发布和回复");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】我的购买入口
     *
     */
    public void pushMeMyPurchasePoint() {
        // Purchase entry, code my_purchase.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("my_purchase");
        eventCollection.setParam2("我的购买");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】新手任务入口
     *
     */
    public void pushMeNoviceTaskPoint() {
        // Novice task entry, code novice_task.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("novice_task");
        eventCollection.setParam2("新手任务");
        collectEvent(eventCollection);
    }

    /**
     * 【个人中心】系统设置入口
     *
     */
    public void pushMeSystemSettingPoint() {
        // System settings entry, code system_setting, the last of the app_me_page entries.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_me_page");
        eventCollection.setParam1("system_setting");
        eventCollection.setParam2("系统设置");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】OMA页面的入口
     */
    public static void pushResOMAPoint(String track, String menu4event) {
        // Static like pushSQAllAppPoint and with the same caller-supplied track and menu, but on
        // channel app_resource_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page");
        eventCollection.setParam1(track);
        eventCollection.setParam2(menu4event);
        collectEvent(eventCollection);
    }

    /**
     * 【资源】课程更多
     */
    public void pushResCourseMorePoint() {
        // Resource more entries use channel app_resource_page_more with a module code and label.
        // This one sends up_my_course, a different code from the els_mobile_my_course used by the
        // course entries on the task and me pages.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("up_my_course");
        eventCollection.setParam2("课程中心");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】直播更多
     */
    public void pushResLiveMorePoint() {
        // live_user repeats the code of the find page live entry, told apart by the resource more
        // channel.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("live_user");
        eventCollection.setParam2("直播");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】学习专题更多
     */
    public void pushResSubjectMorePoint() {
        // Subject more entry, code els_subject_manage.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("els_subject_manage");
        eventCollection.setParam2("学习专题");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】资料更多
     */
    public void pushResKMMorePoint() {
        // Document more entry, code km_user.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("module_enter");
        eventCollection.setChannel("app_resource_page_more");
        eventCollection.setParam1("km_user");
        eventCollection.setParam2("资料中心");
        collectEvent(eventCollection);
    }


    /**
     * 【资源】列表点击推荐的时候
     */
    public void ResRecommandLoading() {
        // Loading events use event id loading, a channel naming the list the item was tapped in,
        // and param3 naming the detail page opened, with param1 and param2 left unset. This one
        // and ResNewCourseLoading both name course_detail_page, so only the channel separates a
        // recommended course from a newest course.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_recommand");
        eventCollection.setParam3("course_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】列表点击最新课程的时候
     */
    public void ResNewCourseLoading() {
        // Newest course list, channel app_resource_page_course; TaskCourseLoading opens the same
        // detail page from the task list.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_course");
        eventCollection.setParam3("course_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】列表直播课程的时候
     */
    public void ResLiveLoading() {
        // Live list, opening live_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_live");
        eventCollection.setParam3("live_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】列表最新资料的时候
     */
    public void ResNewKMSLoading() {
        // Newest documents list, opening km_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_kms");
        eventCollection.setParam3("km_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【资源】列表最新专题的时候
     */
    public void ResNewSubjectLoading() {
        // Newest subjects list, opening subject_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_resource_page_subject");
        eventCollection.setParam3("subject_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——考试的列表
     */
    public static void TaskExamLoading() {
        // The task list loading events are static and follow the same loading layout as the
        // resource ones: a channel starting with app_task_page_ plus the list kind, and param3
        // naming the detail page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_exam");
        eventCollection.setParam3("exam_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——学习地图的列表
     */
    public static void TaskMapLoading() {
        // Learning map list, opening map_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_map");
        eventCollection.setParam3("map_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——评估的列表
     */
    public static void TaskAssessLoading() {
        // Assessment list, opening estimation_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_assess");
        eventCollection.setParam3("estimation_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——调查的列表
     */
    public static void TaskSurveyLoading() {
        // Survey list: the channel ends in research while param3 names survey_detail_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_research");
        eventCollection.setParam3("survey_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——课程的列表
     */
    public static void TaskCourseLoading() {
        // course_detail_page is shared with two resource loading events; app_task_page_course is
        // the only field that marks the task list.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("loading");
        eventCollection.setChannel("app_task_page_course");
        eventCollection.setParam3("course_detail_page");
        collectEvent(eventCollection);
    }

    /**
     * 【任务】——搜索
     */
    public static void TaskSearchLoading(String content, long count) {
        // Search events send param1 ALL, the search text in param2 and the result count in
        // paramInt; this one and ResSearchLoading differ only in channel. For example, searching
        // "java" with 12 hits on the task page sends channel app_task_page, param2 java and
        // paramInt 12.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("content_search");
        eventCollection.setChannel("app_task_page");
        eventCollection.setParam1("ALL");
        eventCollection.setParam2(content);
        eventCollection.setParamInt(count);
        collectEvent(eventCollection);
    }

    /**
     * 【资源】——搜索
     */
    public static void ResSearchLoading(String content, long count) {
        // Same as TaskSearchLoading but on channel app_resource_page.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("content_search");
        eventCollection.setChannel("app_resource_page");
        eventCollection.setParam1("ALL");
        eventCollection.setParam2(content);
        eventCollection.setParamInt(count);
        collectEvent(eventCollection);
    }

    /**
     * 【资源】——广告的专题
     */
    public static void ResBannerEntrance(String content, String count) {
        // Shares event id entrance_banner with pushEntranceBannerData, but here the channel is
        // app_resource_page, user and session are set, and the caller's two strings fill param1
        // and param2. count is a String here, not a number, and goes into param2 as given.
        EventCollection eventCollection = setBaseInfo();
        eventCollection.setUserId(MainApplication.getCurrentUserId());
        eventCollection.setSessionId(MainApplication.getSessionId());
        eventCollection.setEventId("entrance_banner");
        eventCollection.setChannel("app_resource_page");
        eventCollection.setParam1(content);
        eventCollection.setParam2(count);
        collectEvent(eventCollection);
    }

}
