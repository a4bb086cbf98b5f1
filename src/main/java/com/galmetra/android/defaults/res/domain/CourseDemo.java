package com.galmetra.android.defaults.res.domain;

/**
 * A demo course (listed by ResService.getCourseDemoList).
 */
public class CourseDemo {
}
