/*
 * Binds course evaluation questions to RecyclerView rows, gathers the learner's answers into the
 * shared answerItems list, and checks that list before passing it to the presenter for submission.
 * Each row shows the question's type label in red, a star if the question is required, and the
 * numbered question text. A free-text question gets an edit field watched by an
 * EditChangedListener. Choice questions get an AnswerListView whose click listener adds, replaces
 * or toggles entries. The watcher, the click listeners and checkAndsubmitEvaluate all share
 * answerItems and the subCount and objectCount counters. When hasAnswers is set, rows only show
 * earlier answers and take no input.
 */
package com.galmetra.android.defaults.els.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.dis.adapter.BaseRecycleViewAdapter;
import com.galmetra.android.defaults.els.adapter.viewHolder.ElsEvaluateViewHolder;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestionItem;
import com.galmetra.android.defaults.els.presenter.ElsEvaluatePresenter;
import com.galmetra.android.defaults.els.ui.detail.index.ElsEvaluateActivity;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.els.widget.AnswerListView;
import com.galmetra.android.defaults.els.widget.TbcShowDialog;
import com.galmetra.android.defaults.home.util.ListUtil;
import com.galmetra.android.mc.character.StringUtils;
import com.galmetra.android.mc.comp.listview.TbcFastClickUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ElsEvaluateAdapter extends BaseRecycleViewAdapter<OpenCourseQuestion, RecyclerView.ViewHolder> {

    private List<TextView> textViews = new ArrayList<>();
    private List<OpenCourseAnswerItem> answerItems = new ArrayList<>();
    private List<OpenCourseAnswerItem> answers = new ArrayList<>();
    /**
     * Ids of required questions. Only getMustSubCount fills this set, and checkAndsubmitEvaluate
     * calls it before comparing the set with the ids of answered questions.
     */
    Set<String> mustAnswerQuestionIds = new HashSet<>();
    private int mMustCount = 0;
    private float score = 0;
    private ElsEvaluatePresenter presenter;
    private String courseId;
    private ElsEvaluateActivity activity;
    /**
     * subCount is kept by EditChangedListener and rises once per free-text question that gets
     * text. objectCount is changed by single-choice clicks and is separate from the local of the
     * same name in checkAndsubmitEvaluate.
     */
    private int subCount = 0, objectCount = 0, multiCountr = 0;
    private boolean hasAnswers;

    /**
     * hasAnswers is unboxed into a primitive field, so passing null throws a NullPointerException
     * here.
     */
    public ElsEvaluateAdapter(ElsEvaluatePresenter presenter, String courseId, ElsEvaluateActivity activity,Boolean hasAnswers) {
        this.presenter = presenter;
        this.courseId = courseId;
        this.activity = activity;
        this.hasAnswers=hasAnswers;
    }

    public float getScore() {
        return score;
    }

    /**
     * checkAndsubmitEvaluate overwrites score with the rating bar's value, so a value set here
     * lasts only until the next submit attempt.
     */
    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.els_evaluation_item, parent, false);
        return new ElsEvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates only ElsEvaluateViewHolder rows.
        final ElsEvaluateViewHolder viewHolder = (ElsEvaluateViewHolder) holder;
        // The choice click listener declares its own position parameter for the clicked option,
        // which shadows this one, so the row index is copied here under another name.
        final int circlePosition=position;
        final OpenCourseQuestion question = datas.get(circlePosition);
        final List<OpenCourseQuestionItem> questionItems = question.getQuestionItems();
        // Codes come from getItemType: 1 is free text, 2 single choice, 3 multiple choice, 4
        // true/false, and 0 any other item type.
        int type = getItemType(question);
        boolean required = question.isRequired();
        String questionType = "";


        if (type == 1) {
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.els_evaluate_answer));
            questionType="["+ResourcesUtils.getString(R.string.els_evaluate_answer)+"]  ";
        } else if (type == 2) {
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.single_exam));
            questionType="["+ResourcesUtils.getString(R.string.single_exam)+"]  ";
        } else if (type == 3) {
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.multi_exam));
            questionType="["+ResourcesUtils.getString(R.string.multi_exam)+"]  ";
            multiCountr++;
        } else if (type == 4) {
            questionType="["+ResourcesUtils.getString(R.string.true_false_exam)+"]  ";
            viewHolder.els_evaluate_question_type.setText(ResourcesUtils.getString(R.string.true_false_exam));
        }
        if (required){
            questionType=questionType+ "* ";
        }
        // The separate label view is hidden; the label text is put in front of the question text
        // instead.
        viewHolder.els_evaluate_question_type.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        SpannableString spannableString = new SpannableString(questionType);
        // Only the prefix is red. With a required question it covers the bracketed label, the two
        // spaces and the "* ", but not the number or content.
        spannableString.setSpan(redSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        // position + 1 is added as an int before the string join, so row 0 reads "1." followed by
        // the content.
        builder.append(position + 1 + "." + question.getContent());
        viewHolder.els_evaluate_question.setText(builder);
        // Each bind makes a new empty entry and watcher. For a free-text question, the entry is
        // swapped for an existing one below if answerItems already holds it.
        final OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
        final EditChangedListener editChangedListener=new EditChangedListener(openCourseAnswerItem);
        // A reused row still carries the watcher of the question it showed before: it goes, and
        // the row keeps its new one in its tag.
        viewHolder.els_evaluate_edit_text.removeTextChangedListener((TextWatcher) viewHolder.els_evaluate_edit_text.getTag());
        viewHolder.els_evaluate_edit_text.setTag(editChangedListener);
        if (type == 1) {
            openCourseAnswerItem.setQuestionId(question.getQuestionId());
            viewHolder.els_evaluate_answer.setVisibility(View.GONE);
            viewHolder.els_evaluate_edit_text.setVisibility(View.VISIBLE);
            if (hasAnswers){
                viewHolder.els_evaluate_edit_text.setText(question.getUserAnswer());
                // Taking focus away keeps the earlier answer read-only.
                viewHolder.els_evaluate_edit_text.setFocusable(false);
            }else {
                // A tap on the field explicitly moves focus into it so the learner can type.
                viewHolder.els_evaluate_edit_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.els_evaluate_edit_text.requestFocus();
                    }
                });
                // The field shows this question's answer so far, and the watcher goes on with
                // its entry, if it has one.
                for (OpenCourseAnswerItem answerItem : answerItems) {
                    if (answerItem.getQuestionId().equals(question.getQuestionId())) {
                        editChangedListener.openCourseAnswerItem = answerItem;
                    }
                }
                viewHolder.els_evaluate_edit_text.setText(editChangedListener.openCourseAnswerItem.getAnswer());
                // The watcher is attached only after the text is restored, so showing an earlier
                // answer does not run afterTextChanged and count it again.
                viewHolder.els_evaluate_edit_text.addTextChangedListener(editChangedListener);
            }



        } else {
            // The option list is filled in both modes. When hasAnswers is set, no click listener
            // is attached, so the options are display only.
            viewHolder.els_evaluate_answer.setDatas(question.getQuestionItems());
            viewHolder.els_evaluate_answer.setVisibility(View.VISIBLE);
            viewHolder.els_evaluate_edit_text.setVisibility(View.GONE);
            if (!hasAnswers){
                viewHolder.els_evaluate_answer.setOnItemClickListener(new AnswerListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, String indentify) {
                        // Stays true unless a multiple-choice click turns an already chosen option
                        // off. Only when it is true does a new entry get added.
                        boolean isChoice = true;
                        TextView indexTv = (TextView) v.findViewById(R.id.els_evaluate_choice_item_index_tv);
                        OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                        openCourseAnswerItem.setQuestionId(question.getQuestionId());
                        // Multiple choice works as a toggle. The option is marked first, then
                        // unmarked and its entry removed if this question already has an entry
                        // with the same identifier.
                        if (type == 3) {
                            ElsNativeUtil.checkElsEvaluateChoiceBg(v, indexTv, true);
                            if (ListUtil.isNotEmptyList(answerItems)) {
                                for (int i = 0; i < answerItems.size(); i++) {
                                    if (answerItems.get(i).getQuestionId().equals(question.getQuestionId()) && answerItems.get(i).getIndentify().equals(indentify)) {
                                        answerItems.remove(i);
                                        ElsNativeUtil.checkElsEvaluateChoiceBg(v, indexTv, false);
                                        isChoice = false;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Single choice and true/false keep one entry per question. The first
                            // existing entry for the question is removed and its option unmarked
                            // before the clicked option is marked.
                            if (ListUtil.isNotEmptyList(answerItems)) {
                                for (int i = 0; i < answerItems.size(); i++) {
                                    if (answerItems.get(i).getQuestionId().equals(question.getQuestionId())) {
                                        // The option's child index comes from the first character
                                        // of the stored identifier: identifier "c" gives 99 - 97 =
                                        // 2, the third child of the answer list.
                                        int index = Integer.valueOf(answerItems.get(i).getIndentify().charAt(0)) - 97;
                                        LogUtil.debug("index----------->", answerItems.get(i).getIndentify() + index);
                                        View v2 = viewHolder.els_evaluate_answer.getChildAt(index);
                                        TextView indexOrder = (TextView) v2.findViewById(R.id.els_evaluate_choice_item_index_tv);
                                        ElsNativeUtil.checkElsEvaluateChoiceBg(v2, indexOrder, false);
                                        answerItems.remove(i);
                                        // This decrement, followed by the increment below, leaves
                                        // objectCount unchanged when an earlier choice is
                                        // replaced. Only the first choice for a question raises
                                        // it.
                                        objectCount--;
                                        break;
                                    }
                                }
                            }
                            objectCount++;
                            ElsNativeUtil.checkElsEvaluateChoiceBg(v, indexTv, true);
                        }
                        if (isChoice) {
                            // Here position is the clicked option's index, so the answer holds
                            // that option's item id, and the identifier is stored for later
                            // unmarking.
                            openCourseAnswerItem.setAnswer(questionItems.get(position).getItemId());
                            openCourseAnswerItem.setIndentify(indentify);
                            OpenCourseQuestionItem itemSeleceted=datas.get(circlePosition).getQuestionItems().get(position);
                            itemSeleceted.setSelected(true);
                            answerItems.add(openCourseAnswerItem);
                        }
                    }
                });

            }
        }
    }

    public void checkAndsubmitEvaluate() {
        // Taps that come too fast after the previous one are ignored.
        if (!TbcFastClickUtil.isFastDoubleClick()) {
            // A rating of 0 stops submission before any answers are checked.
            score = activity.getEls_rating_bar();
            if (score == 0) {
                ActivityUtils.showMiddleLongToast(activity, activity.getString(R.string.reward_rating));
            } else {
                // A local count of every question that is not free text, including type 0. It
                // hides the field of the same name.
                int objectCount = getTotalObjectCount();
                // Besides counting, this call fills mustAnswerQuestionIds, which the check below
                // relies on.
                mMustCount = getMustSubCount();
                Set<String> set = new HashSet<>();
                Set<String> allQuestionIdSet = new HashSet<>();
                // set gets the question ids of entries carrying an identifier, which only the
                // choice listener sets. allQuestionIdSet gets the ids of every entry, free-text
                // ones included.
                if (ListUtil.isNotEmptyList(answerItems)) {
                    for (int i = 0; i < answerItems.size(); i++) {
                        if (answerItems.get(i).getIndentify() != null) {
                            set.add(answerItems.get(i).getQuestionId());
                        }
                        allQuestionIdSet.add(answerItems.get(i).getQuestionId());
                    }
                }
                int mustAnswerCount=0;
                // The required ids that also appear among the answered ids are counted. For
                // example, with 3 required questions and answers for 2 of them, mustAnswerCount is
                // 2, leaving 1 missing.
                if (!mustAnswerQuestionIds.isEmpty()) {
                    Set<String> mustQuestionSet = new HashSet<>();
                    mustQuestionSet.addAll(mustAnswerQuestionIds);
                    mustQuestionSet.retainAll(allQuestionIdSet);
                    if (mustQuestionSet.isEmpty()) {
                        mustAnswerCount = 0;
                    }else {
                        mustAnswerCount=mustQuestionSet.size();
                    }
                }
                // Missing required answers are checked first, then unanswered objective questions,
                // then free text. Only the last case still lets the learner submit.
                if (mMustCount-mustAnswerCount > 0) {
                    final int mCount=mMustCount-mustAnswerCount;
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    SpannableString spannableString = new SpannableString(activity.getString(R.string.els_have_must_answer,String.valueOf(mCount)));
                    // The red span covers the first place where the count's digits occur in the
                    // formatted message.
                    spannableString.setSpan(redSpan, spannableString.toString().indexOf(String.valueOf(mCount)), spannableString.toString().indexOf(String.valueOf(mCount))+String.valueOf(mCount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                    // The dialog is built with the plain text, then its content view is given the
                    // spanned text so the count shows in red.
                    final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity, builder.toString(), activity.getString(R.string.ok));
                    tbcShowDialog.show();
                    tbcShowDialog.disContentI.setText(builder);
                    // Both buttons only close the dialog, so nothing is submitted in this case.
                    tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                    tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                } else if (objectCount - set.size() > 0) {
                    final int count = objectCount - set.size();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    SpannableString spannableString = new SpannableString(activity.getString(R.string.els_no_answer_objective,String.valueOf(count)));
                    spannableString.setSpan(redSpan, spannableString.toString().indexOf(String.valueOf(count)), spannableString.toString().indexOf(String.valueOf(count))+String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(spannableString);
                    final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity, builder.toString(), activity.getString(R.string.ok));
                    tbcShowDialog.show();
                    tbcShowDialog.disContentI.setText(builder);
                    tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                    tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tbcShowDialog.dismiss();
                        }
                    });
                } else {
                    // subCount is compared with the total number of free-text questions. For
                    // example, 4 questions with 1 filled gives a warning for 3.
                    int subCountNumber = getTotalSubCount();
                    if (subCountNumber - subCount > 0) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                        final int count = subCountNumber - subCount;
                        SpannableString spannableString = new SpannableString(activity.getString(R.string.els_no_answer_subjective,String.valueOf(count)));
                        spannableString.setSpan(redSpan, spannableString.toString().indexOf(String.valueOf(count)), spannableString.toString().indexOf(String.valueOf(count))+String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(spannableString);
                        final TbcShowDialog tbcShowDialog = new TbcShowDialog(activity, builder.toString(), activity.getString(R.string.ok));
                        tbcShowDialog.show();
                        tbcShowDialog.disContentI.setText(builder);
                        // The deleteTv button closes the dialog and submits anyway, while
                        // canDialog only closes it.
                        tbcShowDialog.deleteTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                                // If there are no answers at all, one blank entry per question is
                                // added so the submitted list is not empty.
                                if (ListUtil.isEmptyList(answerItems)) {
                                    for (OpenCourseQuestion openCourseQuestion : datas) {
                                        OpenCourseAnswerItem openCourseAnswerItem = new OpenCourseAnswerItem();
                                        openCourseAnswerItem.setAnswer("");
                                        openCourseAnswerItem.setQuestionId(openCourseQuestion.getQuestionId());
                                        answerItems.add(openCourseAnswerItem);
                                    }
                                }
                                presenter.submit(courseId, score, answerItems);
                            }
                        });
                        tbcShowDialog.canDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tbcShowDialog.dismiss();
                            }
                        });
                    } else {
                        presenter.submit(courseId, score, answerItems);
                    }
                }
            }
        }
    }

    /**
     * Duplicates are judged by the elements' equals and hashCode. The same list is cleared and
     * refilled from a HashSet, so its order afterwards follows the set, not insertion order.
     */
    public static List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * 返回 主观题总数
     */
    public int getTotalSubCount() {
        // Counts the questions of type 1, the free-text ones.
        int subCount = 0;
        List<OpenCourseQuestion> openCourseQuestions = datas;
        for (OpenCourseQuestion openCourseQuestion : openCourseQuestions) {
            int itemType = getItemType(openCourseQuestion);
            if (itemType == 1) {
                subCount++;
            }
        }
        return subCount;
    }

    /**
     * 返回 必答题总数
     */
    public int getMustSubCount() {
        // Counts required questions and also records their ids in mustAnswerQuestionIds. The set
        // ignores repeat ids, so calling this again does not grow it.
        int subCount = 0;
        List<OpenCourseQuestion> openCourseQuestions = datas;
        for (OpenCourseQuestion openCourseQuestion : openCourseQuestions) {
            boolean required = openCourseQuestion.isRequired();
            if (required) {
                mustAnswerQuestionIds.add(openCourseQuestion.getQuestionId());
                subCount++;
            }
        }
        return subCount;
    }

    /**
     * 返回 客观题总数
     */
    public int getTotalObjectCount() {
        // Any type other than 1, including the 0 given for an unknown item type, counts as
        // objective here.
        int objectCount = 0;
        List<OpenCourseQuestion> openCourseQuestions = datas;
        for (OpenCourseQuestion openCourseQuestion : openCourseQuestions) {
            int itemType = getItemType(openCourseQuestion);
            if (itemType != 1) {
                objectCount++;
            }
        }
        return objectCount;
    }

    /**
     * The item type must not be null, since equals is called on it. Any string not listed gives 0.
     */
    private int getItemType(OpenCourseQuestion openCourseQuestion) {
        int type = 0;
        if (openCourseQuestion.getItemType().equals("QUESTION_ANSWER")) {
            type = 1;
        } else if (openCourseQuestion.getItemType().equals("SINGLE")) {
            type = 2;
        } else if (openCourseQuestion.getItemType().equals("MULTIPLE")) {
            type = 3;
        } else if (openCourseQuestion.getItemType().equals("TRUE_FALSE")) {
            type = 4;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // With no data set yet, the list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Keeps one free-text answer entry up to date as its field changes. onBindViewHolder can point
     * openCourseAnswerItem at an entry already in answerItems, so later edits update that entry.
     */
    class EditChangedListener implements TextWatcher {
        OpenCourseAnswerItem openCourseAnswerItem;
        public EditChangedListener(OpenCourseAnswerItem openCourseAnswerItem) {
            this.openCourseAnswerItem=openCourseAnswerItem;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text leaves answerItems and subCount as they are.
            if (StringUtils.isNotEmpty(s.toString())) {
                // If the question already has an entry, subCount is lowered here and raised again
                // below, so it only rises for a question's first non-empty text.
                if (ListUtil.isNotEmptyList(answerItems)) {
                    for (int i = 0; i < answerItems.size(); i++) {
                        if (answerItems.get(i).getQuestionId().equals(openCourseAnswerItem.getQuestionId())) {
                            subCount--;
                            break;
                        }
                    }
                }
                openCourseAnswerItem.setAnswer(s.toString());
                // The entry is added again on every change, and removeDuplicate then drops repeats
                // according to the entry's equals.
                answerItems.add(openCourseAnswerItem);
                removeDuplicate(answerItems);
                subCount++;
            }
        }
    }
}
