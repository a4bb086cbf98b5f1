/*
 * Looks up the four views of an evaluation row once, when the holder is made, so binding a row
 * reuses them instead of searching the layout again.
 */
package com.galmetra.android.defaults.els.adapter.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.els.widget.AnswerListView;

/**
 * A row of the course evaluation: the question, and its text field or its options.
 */
public class ElsEvaluateViewHolder extends RecyclerView.ViewHolder {

    public TextView els_evaluate_question_type;
    public TextView els_evaluate_question;
    public EditText els_evaluate_edit_text;
    public AnswerListView els_evaluate_answer;

    public ElsEvaluateViewHolder(View itemView) {
        super(itemView);
        els_evaluate_question_type = (TextView) itemView.findViewById(R.id.els_evaluate_question_type);
        els_evaluate_question = (TextView) itemView.findViewById(R.id.els_evaluate_question);
        // The text field and the option list are both looked up for every row. findViewById
        // returns null for any view missing from the inflated layout, so callers must check what
        // the row's layout holds.
        els_evaluate_edit_text = (EditText) itemView.findViewById(R.id.els_evaluate_edit_text);
        els_evaluate_answer = (AnswerListView) itemView.findViewById(R.id.els_evaluate_answer);
    }
}
