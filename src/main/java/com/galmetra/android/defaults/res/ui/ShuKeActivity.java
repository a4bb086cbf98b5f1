/*
 * Shows short videos as a list loaded 15 at a time, with a player for the picked one. Two
 * presenters share this activity as their view: ShuKePresenter loads the list pages, and
 * SkinningCoursesVideoPresenter checks course access, records likes and collections and saves how
 * far a video was watched. Picking a video first saves the watched time of the one playing, then
 * plays the new one, after an access check when it belongs to a course. Like and collect taps
 * update the video object at once, so the player buttons and the list row both show the new count.
 */
package com.galmetra.android.defaults.res.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.res.domain.VideoInfoVO;
import com.galmetra.android.defaults.res.presenter.ShuKePresenter;
import com.galmetra.android.defaults.res.presenter.SkinningCoursesVideoPresenter;
import com.galmetra.android.defaults.res.view.ShuKeView;
import com.galmetra.android.defaults.res.view.SkinningCoursesVideoView;
import com.galmetra.android.mc.character.StringUtils;

import java.util.List;

/**
 * Short videos: the list, 15 a page, and the video being watched, with its course's access check,
 * its like and collect buttons and the time it was watched to.
 */
public class ShuKeActivity extends BaseMVPActivity<ShuKePresenter> implements ShuKeView, SkinningCoursesVideoView {

    /** The server's codes of the counted actions. */
    public static final int TYPE_AGREE = 1;
    public static final int TYPE_COLLECTION = 2;

    /**
     * A page of exactly this many videos is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 15;

    private SkinningCoursesVideoPresenter mVideoPresenter;
    private ArrayAdapter<VideoInfoVO> mAdapter;
    /**
     * The next page to request; it only advances when a page brings videos, so a retry asks for
     * the same page again.
     */
    private int mPageNo = 1;
    private VideoInfoVO mWatching;
    /**
     * True only while mVideoView was started for mWatching and its time is not saved yet.
     */
    private boolean mPlaying;

    private VideoView mVideoView;
    private TextView mAgreeBtn;
    private TextView mCollectBtn;
    private View mMoreBtn;
    private View mErrorView;

    @Override
    protected ShuKePresenter initPresenter() {
        return new ShuKePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.res_shuke_activity);
        // Created here rather than through initPresenter, and detached by hand in onDestroy.
        mVideoPresenter = new SkinningCoursesVideoPresenter(this);
        ((TextView) findViewById(R.id.app_webview_title_tv)).setText(R.string.res_shuke_title);
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        initFinishBtn(R.id.return_btn);
        mVideoView = (VideoView) findViewById(R.id.res_shuke_video);
        mAgreeBtn = (TextView) findViewById(R.id.res_shuke_agree_btn);
        mCollectBtn = (TextView) findViewById(R.id.res_shuke_collect_btn);
        mMoreBtn = findViewById(R.id.res_shuke_more_btn);
        mErrorView = findViewById(R.id.res_shuke_error_tv);

        mAdapter = new ArrayAdapter<VideoInfoVO>(this, R.layout.res_index_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ArrayAdapter fills its TextView with the item's toString, which is overwritten
                // here with the name and both counts.
                TextView row = (TextView) super.getView(position, convertView, parent);
                VideoInfoVO video = getItem(position);
                row.setText(getString(R.string.res_shuke_item, video.getVideoName(), video.getAgreeCount(), video.getCollectCount()));
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.res_shuke_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                watch(mAdapter.getItem(position));
            }
        });
        View.OnClickListener loadPage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error view and the more button both request mPageNo, so a failed page is
                // retried, not skipped.
                mErrorView.setVisibility(View.GONE);
                mPresenter.getVideoInfoVOList(mPageNo);
            }
        };
        mMoreBtn.setOnClickListener(loadPage);
        mErrorView.setOnClickListener(loadPage);
        mAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(TYPE_AGREE);
            }
        });
        mCollectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(TYPE_COLLECTION);
            }
        });
        mPresenter.getVideoInfoVOList(mPageNo);
    }

    @Override
    public void showVideoInfoVOs(List<VideoInfoVO> videoInfoVOList) {
        if (videoInfoVOList == null) {
            return;
        }
        mAdapter.addAll(videoInfoVOList);
        if (!videoInfoVOList.isEmpty()) {
            // An empty page leaves mPageNo as it is; e.g. after two full pages mPageNo is 3.
            mPageNo++;
        }
        // A full page of 15 shows the more button, anything shorter, 7 say, hides it as the end of
        // the list.
        mMoreBtn.setVisibility(videoInfoVOList.size() == PAGE_SIZE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showVideoError() {
        mMoreBtn.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
    }

    /** Starts watching a video: one of a course plays once the user may open the course. */
    private void watch(VideoInfoVO video) {
        // Must run before mWatching changes, since it saves the time for the video that was
        // playing.
        saveViewedTime();
        mWatching = video;
        findViewById(R.id.res_shuke_player_layout).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.res_shuke_video_name)).setText(video.getVideoName());
        showCounts();
        // A video with a course waits for checkCourseHasAuthResult to start; one without plays at
        // once.
        if (StringUtils.isNotEmpty(video.getCourseId())) {
            mVideoPresenter.checkCourseHasAuth(video.getCourseId(), null);
        } else {
            play();
        }
    }

    private void play() {
        mVideoView.setVideoURI(Uri.parse(mWatching.getVideoUrl()));
        mVideoView.start();
        mPlaying = true;
    }

    /** The access check's answer: hasAuth, the course's protocol, and the cause of a failed check. */
    @Override
    public void checkCourseHasAuthResult(Boolean hasAuth, String protocol, String authCause) {
        // A null answer means the check itself failed, so its cause is shown instead of the
        // no-access message.
        if (hasAuth == null) {
            showToast(authCause);
        } else if (hasAuth) {
            play();
        } else {
            showToast(getString(R.string.res_shuke_no_course_auth));
        }
    }

    /** Likes or collects the video being watched, or undoes it. */
    private void toggle(int type) {
        // Reads mWatching, so it expects a video picked through watch; the same flag chooses
        // between undo and do.
        boolean done = type == TYPE_AGREE ? mWatching.isAgreed() : mWatching.isCollected();
        int change = done ? -1 : 1;
        if (done) {
            mVideoPresenter.cancelAgreeCollection(type, mWatching.getId());
        } else {
            mVideoPresenter.countAgreeCollectionShare(type, mWatching.getId());
        }
        // The local state changes at once, without waiting for the server; e.g. 4 likes, not
        // liked, becomes liked with 5.
        if (type == TYPE_AGREE) {
            mWatching.setAgreed(!done);
            mWatching.setAgreeCount(mWatching.getAgreeCount() + change);
        } else {
            mWatching.setCollected(!done);
            mWatching.setCollectCount(mWatching.getCollectCount() + change);
        }
        showCounts();
        // The list shows the same object, so refreshing its rows shows the new counts there too.
        mAdapter.notifyDataSetChanged();
    }

    private void showCounts() {
        mAgreeBtn.setText(getString(mWatching.isAgreed() ? R.string.res_shuke_agreed : R.string.res_shuke_agree, mWatching.getAgreeCount()));
        mCollectBtn.setText(getString(mWatching.isCollected() ? R.string.res_shuke_collected : R.string.res_shuke_collect, mWatching.getCollectCount()));
    }

    /** Sends where the video that played was watched to, in seconds. */
    private void saveViewedTime() {
        if (mPlaying) {
            // Cleared first, so the same playback is never saved twice.
            mPlaying = false;
            // The position in milliseconds becomes seconds with a fraction, so 83500 ms is sent as
            // 83.5.
            mVideoPresenter.saveVideoViewedAndTime(mVideoView.getCurrentPosition() / 1000.0, mWatching.getId());
            mVideoView.stopPlayback();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the screen saves the watched time and stops playback.
        saveViewedTime();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The extra presenter is detached before the base teardown.
        mVideoPresenter.detachView();
        super.onDestroy();
    }
}
