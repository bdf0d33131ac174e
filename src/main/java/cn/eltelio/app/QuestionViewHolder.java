/*
 * Holds the four text views of one question row, which QuestionAdapter.getView fills.
 */
package cn.eltelio.app;

import android.widget.TextView;

/**
 * 试题
 * 
 */
final class QuestionViewHolder {
    final QuestionAdapter owner;

    QuestionViewHolder(QuestionAdapter owner) {
        this.owner = owner;
    }
    
    /**
     * 标题
     */
    TextView titleView;
    /**
     * 问题
     */ 
    TextView questionView;
    /**
     * Shows the reply, split onto lines at spaces.
     */
    TextView replyView;
    /**
     * 回复内容
     */
    TextView answerView;
}
