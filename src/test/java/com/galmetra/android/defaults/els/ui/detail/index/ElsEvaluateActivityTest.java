/*
 * Robolectric tests of the evaluation screen for course c102 against the stubbed backend. Each
 * test selects the course through the real service call first, then opens the screen and lays its
 * list out at a fixed size so every question row exists as a child. Answers are given by clicking
 * options in a row's answer list, and submit is checked step by step through toasts and confirm
 * dialog texts until the stored evaluation in the backend's data matches.
 */
package com.galmetra.android.defaults.els.ui.detail.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import com.galmetra.android.defaults.Await;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.StubBackend;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.widget.AnswerListView;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElsEvaluateActivityTest extends StubBackend {

    private static void submit(ElsEvaluateActivity activity) {
        // Called before the click, as in every click these tests make through a helper.
        forgetLastClick();
        activity.findViewById(R.id.els_evaluate_submit_btn).performClick();
    }

    private static String dialog() {
        // Text of the latest confirm dialog's message, which carries each validation prompt.
        return ((TbcShowDialog) ShadowDialog.getLatestDialog()).disContentI.getText().toString();
    }

    /**
     * question is the row's child index in the laid-out list and option the option's index in that
     * row's answer list.
     */
    private static void choose(RecyclerView list, int question, int option) {
        AnswerListView answers = (AnswerListView) list.getChildAt(question).findViewById(R.id.els_evaluate_answer);
        answers.getChildAt(option).performClick();
    }

    private static ElsEvaluateActivity open() {
        ElsEvaluateActivity activity = Robolectric.buildActivity(ElsEvaluateActivity.class,
                new Intent().putExtra("courseId", "c102")).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.els_evaluate_list);
        Await.until(() -> list.getAdapter() != null);
        // Robolectric does not lay out the list by itself; without measuring and laying out,
        // getChildAt returns no rows, and 5000 px tall leaves room for every question at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return activity;
    }

    @Test
    public void anEvaluationChecksRatingRequiredObjectiveAndSubjectiveAnswersThenReachesTheServer() throws Exception {
        login();
        // Blocks until the course is selected, so the screen loads a course the user has taken.
        Await.result(ServiceManager.getService(ElsService.class).selectCourse("c102")
                .compose(RxJavaUtil.applySchedulersAndHandleError()));
        ElsEvaluateActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.els_evaluate_list);
        // Four rows, q1 to q4.
        assertEquals(4, list.getChildCount());

        submit(activity);
        // Checks run in order: rating first, then required, then objective, then subjective
        // questions.
        assertEquals("请先为课程评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) activity.findViewById(R.id.els_rating_bar)).setRating(4);
        submit(activity);
        assertEquals("还有 1 道必答题未作答", dialog());
        choose(list, 0, 1);
        // q1 is single choice: choosing option 1 and then option 0 leaves only q1a.
        choose(list, 0, 0);
        submit(activity);
        assertEquals("还有 2 道客观题未作答", dialog());
        choose(list, 1, 1);
        choose(list, 1, 2);
        choose(list, 1, 0);
        // q2 toggles choices: 1 and 2 stay on, while 0 is clicked twice and ends off, giving q2b
        // and q2c.
        choose(list, 1, 0);
        choose(list, 2, 0);
        submit(activity);
        // Only the written question q4 is left blank, which asks for confirmation instead of
        // blocking; deleteTv confirms.
        assertEquals("还有 1 道主观题未作答，确定提交吗？", dialog());
        ((TbcShowDialog) ShadowDialog.getLatestDialog()).deleteTv.performClick();
        Await.until(activity::isFinishing);
        assertEquals("评估已提交", ShadowToast.getTextOfLatestToast());
        JsonObject evaluation = server.data.getAsJsonObject("els").getAsJsonObject("users").getAsJsonObject("u1001")
                .getAsJsonObject("evaluations").getAsJsonObject("c102");
        assertEquals(4, evaluation.get("score").getAsInt());
        assertEquals("{\"q1\":[\"q1a\"],\"q2\":[\"q2b\",\"q2c\"],\"q3\":[\"q3a\"]}", evaluation.get("answers").toString());

        ElsEvaluateActivity again = open();
        // Once an evaluation is stored, the reopened screen hides the submit button.
        assertEquals(View.GONE, again.findViewById(R.id.els_evaluate_submit_btn).getVisibility());
    }

    @Test
    public void aRowBoundAgainForAnotherWrittenQuestionKeepsEachAnswerToItsOwnQuestion() throws Exception {
        login();
        // Adds an optional written question q5 to the second course in the backend's course list
        // before the screen loads.
        server.data.getAsJsonObject("els").getAsJsonArray("courses").get(1).getAsJsonObject().getAsJsonArray("questions")
                .add(new JsonParser().parse("{questionId: 'q5', content: '想听哪位讲师', itemType: 'QUESTION_ANSWER', required: false}"));
        Await.result(ServiceManager.getService(ElsService.class).selectCourse("c102")
                .compose(RxJavaUtil.applySchedulersAndHandleError()));
        ElsEvaluateActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.els_evaluate_list);
        // Row 3 holds q4, the first written question.
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(3));
        EditText field = (EditText) row.itemView.findViewById(R.id.els_evaluate_edit_text);
        field.setText("多些案例");
        // A scrolled list binds a row that left the screen again for another question.
        list.getAdapter().bindViewHolder(row, 4);
        // Binding the same holder to q5 clears the field, and binding it back to q4 brings back
        // that question's text, so answers are kept per question and not per view.
        assertEquals("", field.getText().toString());
        field.setText("王老师");
        list.getAdapter().bindViewHolder(row, 3);
        assertEquals("多些案例", field.getText().toString());

        ((RatingBar) activity.findViewById(R.id.els_rating_bar)).setRating(5);
        choose(list, 0, 0);
        choose(list, 1, 0);
        choose(list, 2, 0);
        submit(activity);
        Await.until(activity::isFinishing);
        JsonObject answers = server.data.getAsJsonObject("els").getAsJsonObject("users").getAsJsonObject("u1001")
                .getAsJsonObject("evaluations").getAsJsonObject("c102").getAsJsonObject("answers");
        assertEquals("[\"多些案例\"]", answers.get("q4").toString());
        // Each written answer is stored as a one-element array under its own question id.
        assertEquals("[\"王老师\"]", answers.get("q5").toString());
    }
}
