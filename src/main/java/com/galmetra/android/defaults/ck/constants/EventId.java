/*
 * Gathers the event ids that label user actions: loading, entering a bottom-menu module and the
 * four module names, the ways content is entered, course play and search, and the actions on
 * portal, personal and feature pages. All of them are plain String constants with no behaviour.
 * Code picks one by name and compares or stores its text.
 */
package com.galmetra.android.defaults.ck.constants;

/**
 * ckid常量
 * <p>ckid是ck中定义用户操作的标识
 *
 */
public class EventId {

  /**
   * Each value is a compile-time constant that Java inlines into the classes using it, so changing
   * a value means rebuilding those classes.
   */
  public static final String LOADING = "loading";

  /**
   * 底部导航
   * 包括四个模块 学、训、用、人，并有对应的子模块
   */
  public static final String MODULE_ENTER = "module_enter";
  /**
   * These four module names are upper case, unlike most ids here, and String.equals is
   * case-sensitive, so their case must be kept exactly as written.
   */
  public static final String RESOURCE = "RESOURCE";
  public static final String TASK = "TASK";
  public static final String FIND = "FIND";
  public static final String ME = "ME";


  /**
   * cms banner
   * 用进入banner，启动app时进入以及扫一扫的时候进入
   */
  public static final String ENTRANCE_BANNER = "entrance_banner";
  /**
   * All entry-source ids start with entrance_ except ENTRANCE_SEE, whose value is the same text as
   * AR.
   */
  public static final String ENTRANCE_PUSH = "entrance_push";
  public static final String ENTRANCE_START = "entrance_start";
  public static final String ENTRANCE_SCAN = "entrance_scan";
  public static final String ENTRANCE_SHAKE = "entrance_shake";
  /**
   * Because ENTRANCE_SEE and AR are equal constants, they cannot both appear as labels in one
   * switch, since duplicate case labels do not compile. A handler that reads the value also cannot
   * tell which of the two names produced it.
   */
  public static final String ENTRANCE_SEE = "AR";
  public static final String AR = "AR";

  public static final String COURSE_PLAY = "course_play";
  public static final String COURSE_SEARCH = "course_search";

  /**
   * 学习门户
   */
  public static final String LEARN_PORTFOLIO = "learn_portfolio";
  public static final String MY_CARDS = "my_cards";
  public static final String DAILY_RECOMMEND = "daily_recommend";
  /**
   * This value is upper case while its neighbours are lower case; it must be matched exactly as
   * written.
   */
  public static final String ALL_APPLICATION = "ALL_APPLICATION";


  public static final String COURSE_FROM = "course_from";
  public static final String COLLEGUE = "collegue";
  /**
   * 脱产管理
   */
  public static final String TAM_ACTIVITY_MANAGE = "tam_activity_manage";

  /**
   * OEM
   */
  public static final String OEM_USER = "oem_user";
  /**
   * 我的
   */
  public static final String PERSONAL_INFO = "personal_info";
  /**
   * Personal-page action ids follow the usual lower-case, underscore-separated form.
   */
  public static final String MY_COLLECTION = "my_collection";
  public static final String OFFLINE_DOWNLOAD = "offline_download";
  public static final String TIME_LIGHT_LISTEN = "time_light_listen";
  public static final String SYSTEM_SETTING = "system_setting";

  /**
   * 课件撰写
   */
  public static final String UP_MY_COURSE = "up_my_course";
  /**
   * 直播
   */
  public static final String LIVE_USER = "live_user";
  /**
   * 知识社区
   */
  public static final String KM_USER = "km_user";
  /**
   * 同伴互助
   */
  public static final String COLLEAGUE_LIST = "COLLEAGUE_LIST";
  /**
   * 培训地图
   */
  public static final String ELS_MY_ROAD_MAP = "els_my_road_map";
  /**
   * 员工画像
   */
  public static final String LINK_LINK = "link_link";
  /**
   * 线下活动
   */
  public static final String QSM_USER = "qsm_user";
  /**
   * 主题研修
   */
  public static final String ELS_SUBJECT_MANAGE = "els_subject_manage";
  /**
   * 积分商城
   */
  public static final String IMALL_USER = "imall_user";
  /**
   * 任务中心
   */
  public static final String NOVICE_TASK = "novice_task";

  /**
   * 课件上传
   * */
  public static final String ELS_MOBILE_MY_COURSE = "els_mobile_my_course";

  /**
   * 签到
   */
  public static final String SIGN = "sign";

  /**
   * 动态评论
   */
  public static final String RELEASE_REPLY = "release_reply";

  /**
   * 我的考试
   * */
  public static final String EMS_MY_EXAM = "ems_my_exam";

  /**
   * 我的购买
   * */
  public static final String MY_PURCHASE = "my_purchase";
}
