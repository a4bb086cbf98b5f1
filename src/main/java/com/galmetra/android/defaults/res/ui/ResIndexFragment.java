/*
 * Builds the study tab from one inflated root view and seven presenter requests fired as the view
 * is created. Each answer arrives as a show or hide call for one section; showing empties the
 * section down to its title row and adds one clickable text row per item. Courses open through
 * ElsNativeUtil's access check, subjects, knowledge and live sessions open a web detail page built
 * for their module, and open apps launch through MobileAppUtil. The banner board is a ViewPager
 * over a padded list, jumping silently between the pads and the real ends to scroll in a loop.
 */
package com.galmetra.android.defaults.res.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.AppWebViewActivity;
import com.galmetra.android.defaults.app.business.base.BaseMVPFragment;
import com.galmetra.android.defaults.app.mapper.MobileApp;
import com.galmetra.android.defaults.app.utils.LinkUtil;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.home.domain.PopularizeInfo;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.defaults.res.domain.KmKnowledgeDetail;
import com.galmetra.android.defaults.res.presenter.ResIndexPresenter;
import com.galmetra.android.defaults.res.view.ResIndexView;
import com.galmetra.android.defaults.search.ui.SearchMainActivity;
import com.galmetra.android.defaults.square.util.MobileAppUtil;

import java.util.List;

/**
 * The study tab: the banner board, the open apps and the sections of the newest courses,
 * recommended courses, subjects, knowledge and live sessions, each shown or hidden by the presenter.
 */
public class ResIndexFragment extends BaseMVPFragment<ResIndexPresenter> implements ResIndexView {

    /** The source the opened pages are told. */
    private static final String SOURCE = "android_resource";

    /**
     * Set in onCreateView; every show and hide method looks its section up inside it, so they need
     * the view to exist first.
     */
    private View mRootView;

    public static ResIndexFragment newInstance() {
        return new ResIndexFragment();
    }

    @Override
    protected ResIndexPresenter initPresenter() {
        return new ResIndexPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since onCreateView returns the view for the fragment to
        // attach.
        mRootView = inflater.inflate(R.layout.res_index_fragment, container, false);
        mRootView.findViewById(R.id.res_index_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMainActivity.class));
            }
        });
        // The requests go out only after mRootView is assigned, because their answers are written
        // into it.
        mPresenter.getBannerInfo();
        mPresenter.getListOpenMobileApps();
        mPresenter.getLatestCourseInfo();
        mPresenter.getRecommendCourseInfo();
        mPresenter.getLatesCourseSubjectInfo();
        mPresenter.getLatesKmKDatainfo();
        mPresenter.getLatesLiveinfo();
        return mRootView;
    }

    /** Shows the section and empties it down to its title. */
    private LinearLayout showSection(int sectionId) {
        LinearLayout section = (LinearLayout) mRootView.findViewById(sectionId);
        section.setVisibility(View.VISIBLE);
        // Keeps child 0, the section's title, and removes all rows after it, so showing a section
        // again replaces its rows instead of adding to them; e.g. with a title and 3 rows,
        // removeViews(1, 3) leaves only the title.
        section.removeViews(1, section.getChildCount() - 1);
        return section;
    }

    private void hideSection(int sectionId) {
        mRootView.findViewById(sectionId).setVisibility(View.GONE);
    }

    private void addRow(LinearLayout section, String text, View.OnClickListener listener) {
        // Inflated with the section as parent so the row gets its layout params, but added by hand
        // below.
        TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.res_index_item, section, false);
        row.setText(text);
        row.setOnClickListener(listener);
        section.addView(row);
    }

    /** Opens the detail page of a resource of the given module. */
    private void openDetail(String appCode, String id, String title) {
        Intent intent = new Intent(getActivity(), AppWebViewActivity.class);
        // The module's detail link gets the tab's source tag added before it is passed as the
        // page's url.
        intent.putExtra("url", LinkUtil.getFormatLink(MobileAppUtil.getModelDetailLink(appCode, id), SOURCE));
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void showCourses(int sectionId, List<LatestCourseInfo> courses) {
        LinearLayout section = showSection(sectionId);
        for (final LatestCourseInfo course : courses) {
            addRow(section, course.getCourseTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The course is not opened directly: ElsNativeUtil checks first whether the
                    // user may open it.
                    ElsNativeUtil.checkUserCanLoadCourse(course.getId(), null, getActivity());
                }
            });
        }
    }

    @Override
    public void showLatestCoursesList(List<LatestCourseInfo> courses) {
        showCourses(R.id.res_index_latest_course_layout, courses);
    }

    @Override
    public void hideLatestCoursesList() {
        hideSection(R.id.res_index_latest_course_layout);
    }

    @Override
    public void showRecommendCoursesList(List<LatestCourseInfo> courses) {
        showCourses(R.id.res_index_recommend_course_layout, courses);
    }

    @Override
    public void hideRecommendCoursesList() {
        hideSection(R.id.res_index_recommend_course_layout);
    }

    @Override
    public void showLatesCourseSubjectInfos(List<CourseSubjectInfo> subjects) {
        LinearLayout section = showSection(R.id.res_index_subject_layout);
        for (final CourseSubjectInfo subject : subjects) {
            addRow(section, subject.getSubjectName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail("els_subject_manage", subject.getId(), subject.getSubjectName());
                }
            });
        }
    }

    @Override
    public void hideLatesCourseSubjectInfos() {
        hideSection(R.id.res_index_subject_layout);
    }

    @Override
    public void showLatestKMList(List<KmKnowledgeDetail> knowledge) {
        LinearLayout section = showSection(R.id.res_index_km_layout);
        for (final KmKnowledgeDetail detail : knowledge) {
            addRow(section, detail.getKnowledgeName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail("km_user", detail.getId(), detail.getKnowledgeName());
                }
            });
        }
    }

    @Override
    public void hideLatestKMList() {
        hideSection(R.id.res_index_km_layout);
    }

    @Override
    public void showLatestLiveList(List<VHallActivityInfo> lives) {
        LinearLayout section = showSection(R.id.res_index_live_layout);
        for (final VHallActivityInfo live : lives) {
            addRow(section, live.getActivityName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail("live_user", live.getId(), live.getActivityName());
                }
            });
        }
    }

    @Override
    public void hideLatestLiveList() {
        hideSection(R.id.res_index_live_layout);
    }

    @Override
    public void showOpenMobileApp(List<MobileApp> apps) {
        LinearLayout section = showSection(R.id.res_index_open_apps_layout);
        for (final MobileApp app : apps) {
            addRow(section, app.getAppName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Apps open through their code, name and this tab's source rather than a
                    // detail link.
                    MobileAppUtil.openDefaultApp(getActivity(), app.getAppCode(), app.getAppName(), SOURCE);
                }
            });
        }
    }

    /**
     * The board's pages are the banners as the model padded them for the loop (the last banner
     * first, the first banner last): reaching either pad turns to the banner it copies.
     */
    @Override
    public void showBannerBoard(final List<PopularizeInfo> banners) {
        // The pager is only shown once banners arrive.
        final ViewPager pager = (ViewPager) mRootView.findViewById(R.id.res_index_banner_pager);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PopularizeInfo banner = banners.get(position);
                // The image address is the banner's image path and its file name joined with "/".
                return DisBannerBarFragment.newInstance(banner.getLinkType(), banner.getLinkTitle(),
                        banner.getImagePath() + "/" + banner.getSubFileName2(), banner.getResourceId(),
                        banner.getLinkUrl(), banner.getId());
            }

            @Override
            public int getCount() {
                return banners.size();
            }
        });
        // A single banner needs no loop, so it stays at position 0 with no listener.
        if (banners.size() > 1) {
            // Position 1 is the first real banner, position 0 being the pad copy of the last.
            pager.setCurrentItem(1, false);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // The jump waits for the scroll to settle, then swaps pages without animation;
                    // e.g. with pages [C, A, B, C, A] (size 5), landing on 0 jumps to 3, the real
                    // C.
                    if (state == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() == 0) {
                        pager.setCurrentItem(banners.size() - 2, false);
                    } else if (state == ViewPager.SCROLL_STATE_IDLE && pager.getCurrentItem() == banners.size() - 1) {
                        // Landing on the last pad, index 4 in that example, jumps to 1, the real
                        // first banner.
                        pager.setCurrentItem(1, false);
                    }
                }
            });
        }
    }
}
