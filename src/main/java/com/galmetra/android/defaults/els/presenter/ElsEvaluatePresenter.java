/*
 * Reuses the course detail model for its two requests. Loading hands the question list straight to
 * the activity, and a successful submit shows a confirmation toast and closes the activity. A
 * failed submit leaves the screen open, because errors go to the model's error message instead.
 */
package com.galmetra.android.defaults.els.presenter;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseMVPPresenter;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.model.ElsDetailNewModel;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;

import java.util.List;

import rx.functions.Action1;

/**
 * Presenter of a course's evaluation: its questions, and the user's rating and answers sent to the
 * server.
 */
public class ElsEvaluatePresenter extends BaseMVPPresenter<ElsEvaluateActivity, ElsDetailNewModel> {

    public ElsEvaluatePresenter(ElsEvaluateActivity view) {
        attachView(view);
    }

    @Override
    protected ElsDetailNewModel initModel() {
        return new ElsDetailNewModel(mView);
    }

    public void loadQuestions(String courseId) {
        mModel.run(mModel.service().listEvaluateQuestion(courseId), new Action1<List<OpenCourseQuestion>>() {
            @Override
            public void call(List<OpenCourseQuestion> questions) {
                mView.showQuestions(questions);
            }
        });
    }

    /**
     * The float score is boxed to Float for the query parameter, and the answers go as the request
     * body in the order given.
     */
    public void submit(String courseId, float score, List<OpenCourseAnswerItem> answers) {
        mModel.run(mModel.service().submitEvaluate(courseId, score, answers), new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                // The Boolean result is not checked, so any successful response, true or false,
                // counts as submitted.
                mView.showToast(ResourcesUtils.getString(R.string.els_evaluate_submitted));
                mView.finish();
            }
        });
    }
}
