/*
 * Holds the string ids for the app's pages and tabs: the bottom menu, the learning resource page
 * with its tabs, the task page with its tabs, and the find, all-application and me pages. Each
 * value is its constant name in lower case, with the words joined by underscores.
 */
package com.galmetra.android.defaults.ck.constants;

/**
 * 渠道id常量
 *
 * CK频道对应
 *  底部导航栏APP_BOTTOM_MENU = "app_bottom_menu";
 *  在线学习主页（学）APP_RESOURCE_PAGE = "app_resource_page";
 *  在线学习-推荐APP_RESOURCE_PAGE_RECOMMAND = "app_resource_page_recommand";
 *  在线学习-专题APP_RESOURCE_PAGE_SUBJECT = "app_resource_page_subject";
 *  在线学习-选修APP_RESOURCE_PAGE_COURSE = "app_resource_page_course";
 *  在线学习-文档APP_RESOURCE_PAGE_KMS = "app_resource_page_kms";
 *  在线学习-直播APP_RESOURCE_PAGE_LIVE = "app_resource_page_live";
 *  在线学习-更多APP_RESOURCE_PAGE_MORE = "app_resource_page_more";
 *  学习任务(训)APP_TASK_PAGE = "app_task_page";
 *  学习任务-地图APP_TASK_PAGE_MAP = "app_task_page_map";
 *  学习任务-研修APP_TASK_PAGE_RESEARCH = "app_task_page_research";
 *  学习任务-课程APP_TASK_PAGE_COURSE = "app_task_page_course";
 *  学习任务-考试APP_TASK_PAGE_EXAM = "app_task_page_exam";
 *  学习任务-考评APP_TASK_PAGE_ASSESS = "app_task_page_assess";
 *  学习任务-更多APP_TASK_PAGE_MORE = "app_task_page_more";
 *  发现应用(用)APP_FIND_ALL_APPLICATION_PAGE = "app_find_all_application_page";
 *  我的(人)APP_ME_PAGE = "app_me_page";
 *
 */

public class ChannelId {
  /**
   * Every field is a static final String set from a literal, so it is a compile-time constant that
   * Java copies into each class using it; classes built against an old value keep it until they
   * are rebuilt.
   */
  public static final String APP_BOTTOM_MENU = "app_bottom_menu";
  /**
   * The six resource tab ids below each extend this value with a suffix, so a prefix test on it
   * matches all of them.
   */
  public static final String APP_RESOURCE_PAGE = "app_resource_page";
  public static final String APP_RESOURCE_PAGE_RECOMMAND = "app_resource_page_recommand";
  public static final String APP_RESOURCE_PAGE_SUBJECT = "app_resource_page_subject";
  public static final String APP_RESOURCE_PAGE_COURSE = "app_resource_page_course";
  public static final String APP_RESOURCE_PAGE_KMS = "app_resource_page_kms";
  public static final String APP_RESOURCE_PAGE_LIVE = "app_resource_page_live";
  public static final String APP_RESOURCE_PAGE_MORE = "app_resource_page_more";
  /**
   * The six task tab ids that follow each add map, research, course, exam, assess or more to this
   * value.
   */
  public static final String APP_TASK_PAGE = "app_task_page";
  public static final String APP_TASK_PAGE_MAP = "app_task_page_map";
  public static final String APP_TASK_PAGE_RESEARCH = "app_task_page_research";
  public static final String APP_TASK_PAGE_COURSE = "app_task_page_course";
  public static final String APP_TASK_PAGE_EXAM = "app_task_page_exam";
  public static final String APP_TASK_PAGE_ASSESS = "app_task_page_assess";
  public static final String APP_TASK_PAGE_MORE = "app_task_page_more";
  /**
   * Unlike the resource and task groups, the all-application id below does not start with this
   * value, so a prefix test on app_find_page will not match it.
   */
  public static final String APP_FIND_PAGE = "app_find_page";
  public static final String APP_FIND_ALL_APPLICATION_PAGE = "app_find_all_application_page";
  public static final String APP_ME_PAGE = "app_me_page";
}
