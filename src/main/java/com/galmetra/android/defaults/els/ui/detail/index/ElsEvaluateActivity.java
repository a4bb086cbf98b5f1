/*
 * Shows a course's evaluation: a rating bar, a list of questions, and a submit button. onCreate
 * binds the views and asks ElsEvaluatePresenter to load the questions for the "courseId" extra.
 * The presenter answers through showQuestions. If any question already holds a user answer, the
 * rating bar becomes read-only and the submit button is hidden. Submitting is left to the adapter,
 * which also receives the presenter and reads the rating through getEls_rating_bar.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPActivity;
import com.galmetra.android.defaults.els.adapter.ElsEvaluateAdapter;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.presenter.ElsEvaluatePresenter;

import java.util.List;

/**
 * A course's evaluation (extra "courseId"): a star rating and the questions. Once the user has
 * answered, the answers are shown and nothing more is sent.
 */
public class ElsEvaluateActivity extends BaseMVPActivity<ElsEvaluatePresenter> {

    private RatingBar mRatingBar;
    private RecyclerView mList;
    private View mSubmitBtn;

    @Override
    protected ElsEvaluatePresenter initPresenter() {
        // The base class keeps this in mPresenter, which onCreate uses right after the views are
        // bound.
        return new ElsEvaluatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.els_evaluate_activity);
        initTitleBar();
        mRatingBar = (RatingBar) findViewById(R.id.els_rating_bar);
        mList = (RecyclerView) findViewById(R.id.els_evaluate_list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mSubmitBtn = findViewById(R.id.els_evaluate_submit_btn);
        // Called last, after the views exist, because the reply arrives through showQuestions and
        // needs mList, mRatingBar and mSubmitBtn.
        mPresenter.loadQuestions(getIntent().getStringExtra("courseId"));
    }

    /**
     * The current star value as a float. It is read at submit time, so it reflects the user's
     * latest choice.
     */
    public float getEls_rating_bar() {
        return mRatingBar.getRating();
    }

    public void showQuestions(List<OpenCourseQuestion> questions) {
        // One answered question is enough to switch the whole screen into read-only mode. An empty
        // list leaves it editable.
        boolean hasAnswers = false;
        for (OpenCourseQuestion question : questions) {
            hasAnswers |= question.getUserAnswer() != null;
        }
        final ElsEvaluateAdapter adapter = new ElsEvaluateAdapter(mPresenter, getIntent().getStringExtra("courseId"),
                this, hasAnswers);
        // A fresh adapter is built on each call, so a second load replaces the list instead of
        // adding to it.
        adapter.setDatas(questions);
        mList.setAdapter(adapter);
        // As an indicator the bar shows the rating but ignores touches.
        mRatingBar.setIsIndicator(hasAnswers);
        mSubmitBtn.setVisibility(hasAnswers ? View.GONE : View.VISIBLE);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set even when the button is hidden. Checking the answers and
                // sending them is done by the adapter.
                adapter.checkAndsubmitEvaluate();
            }
        });
    }
}
