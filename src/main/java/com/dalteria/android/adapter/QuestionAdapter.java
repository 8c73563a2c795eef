/*
 * Lists the questions and answers of an expert lecture, one row per item. Each row shows the
 * asker's avatar, name, date and question, plus an answer block when an answer exists. getCount
 * treats a null list as empty. getView fills a new or recycled row through the QuestionHolder kept
 * in its tag.
 */
package com.dalteria.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.R;
import com.dalteria.android.bean.mine.ExpertlectureDetailResult;
import com.dalteria.android.util.ImageLoader;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The list is final but not copied, so changes to the caller's list show after
     * notifyDataSetChanged.
     */
    private final List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> questions;

    public QuestionAdapter(Context context, List<ExpertlectureDetailResult.DataBean.QuestionAnswerListBean.ItemsBean> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        QuestionHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            holder = new QuestionHolder();
            convertView = View.inflate(context, R.layout.item_question, null);
            holder.questionImage = (ImageView) convertView
                    .findViewById(R.id.iv_image_question);
            holder.askerName = (TextView) convertView
                    .findViewById(R.id.tv_realname_question);
            holder.askDate = (TextView) convertView
                    .findViewById(R.id.tv_createdate_question);
            holder.questionText = (TextView) convertView
                    .findViewById(R.id.tv_question);
            holder.answerImage = (ImageView) convertView
                    .findViewById(R.id.iv_answerImage);
            holder.answererName = (TextView) convertView
                    .findViewById(R.id.tv_answerrealname);
            holder.answerText = (TextView) convertView
                    .findViewById(R.id.tv_answer_question);
            holder.bottomLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_expertlecture_detail_bottom);
            holder.answerTime = (TextView) convertView
                    .findViewById(R.id.tv_time_question);
            holder.divider = convertView.findViewById(R.id.view_question);
            convertView.setTag(holder);
        } else {
            holder = (QuestionHolder) convertView.getTag();
        }


        // 提问者头像
        if (TextUtils.isEmpty(questions.get(position).getImage())) {
            // An empty avatar URL shows the local manager_head image without starting a load.
            // Otherwise pic is the loading placeholder.
            holder.questionImage.setImageResource(R.mipmap.manager_head);
        } else {
            ImageLoader.loadImage(questions.get(position).getImage(), holder.questionImage,
                    R.mipmap.pic, 1, true);
        }
        // 提问者
        if (TextUtils.isEmpty(questions.get(position).getRealName())) {
            // A missing real name shows the not_available string.
            holder.askerName.setText(context.getString(R.string.not_available));
        } else {
            holder.askerName.setText(questions.get(position).getRealName());
        }
        // 提问时间
        holder.askDate.setText(questions.get(position).getCreateDateShow());
        // 提问的内容
        holder.questionText.setText(questions.get(position).getQuestion());

        // 回答者头像
        if (TextUtils.isEmpty(questions.get(position).getAnswer())) {
            // An empty answer hides both the answer block and the divider. The other branch shows
            // both again, which a recycled row needs because it keeps its previous item's
            // visibility.
            holder.bottomLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // The answer image is loaded without an empty check, with pic as the placeholder.
            ImageLoader.loadImage(questions.get(position).getAnswerImage(),
                    holder.answerImage, R.mipmap.pic, 1, true);
            // 回答者
            holder.answererName.setText(questions.get(position).getAnswerRealName());
            // 回答者回答的内容
            holder.answerText.setText(questions.get(position).getAnswer());
            holder.divider.setVisibility(View.VISIBLE);
        }
        // 回答时间
        holder.answerTime.setText(questions.get(position).getAnserTimeShow());
        return convertView;
    }

    /**
     * Caches the ten child views of a question row. divider is kept as a plain View because only
     * its visibility changes.
     */
    private class QuestionHolder {
        ImageView questionImage;
        TextView askerName;
        TextView askDate;
        TextView questionText;
        ImageView answerImage;
        TextView answererName;
        TextView answerText;
        LinearLayout bottomLayout;
        TextView answerTime;
        View divider;
    }
}
