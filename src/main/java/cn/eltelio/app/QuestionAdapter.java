/*
 * Lists questions with their replies. addQuestions appends to an in-memory list and refreshes the
 * view, and getView fills four text views per row, reusing rows through QuestionViewHolder. Empty
 * fields are set to empty text so recycled rows never keep old text.
 */
package cn.eltelio.app;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.Question;

public final class QuestionAdapter extends BaseAdapter {
    private ArrayList<Question> questions = new ArrayList<Question>();
    private Context context;
    /**
     * Holds the question most recently bound by getView; each bind overwrites it.
     */
    Question current = null;
    private LayoutInflater inflater;

    public QuestionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Turns every space into a line break, so "one two" is shown as two lines.
     */
    private static String toLines(String str) {
        return str.replace(" ", "\n");
    }

    /**
     * 添加若干条记录
     * 
     * @param newQuestions
     */
    public final void addQuestions(Question[] newQuestions) {
        // The array must not be null, because Arrays.asList would throw. New questions go after
        // the existing ones, duplicates included.
        questions.addAll(Arrays.asList(newQuestions));
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return questions.size();
    }

    @Override
    public final Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position in the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.question_item, null);
            holder = new QuestionViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.question_title);
            holder.questionView = (TextView) convertView
                    .findViewById(R.id.question_question);
            holder.replyView = (TextView) convertView
                    .findViewById(R.id.question_reply);
            holder.answerView = (TextView) convertView
                    .findViewById(R.id.question_answer);
            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }
        current = questions.get(position);
        // Title and reply are split onto lines at spaces, while question and answer get a prefix.
        // A null or empty field sets empty text.
        if (!TextUtils.isEmpty(current.title)) {
            holder.titleView.setText(toLines(current.title));
        } else {
            holder.titleView.setText("");
        }
        if (!TextUtils.isEmpty(current.question)) {
            // For question text abc this shows 问：abc.
            holder.questionView.setText("问：" + current.question);
        } else {
            holder.questionView.setText("");
        }
        if (!TextUtils.isEmpty(current.reply)) {
            holder.replyView.setText(toLines(current.reply));
        } else {
            holder.replyView.setText("");
        }
        if (!TextUtils.isEmpty(current.answer)) {
            holder.answerView.setText("答：" + current.answer);
        } else {
            holder.answerView.setText("");
        }
        return convertView;
    }

}
