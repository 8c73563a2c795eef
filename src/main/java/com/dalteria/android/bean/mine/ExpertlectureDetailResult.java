/*
 * Answer for a lecture's question-and-answer list: BaseDataResult's Data is a DataBean whose
 * QuestionAnswerList wraps Items, each a question with the asker's name, image and time, plus the
 * answer with the answerer's name, image and time.
 */
package com.dalteria.android.bean.mine;

import com.dalteria.android.bean.BaseDataResult;
import java.util.List;
import java.util.List;
import java.util.List;

/**
 * 专家讲座详情及问答
 */
public class ExpertlectureDetailResult extends BaseDataResult<ExpertlectureDetailResult.DataBean> {

    /**
     * Reaching one entry takes getData().getQuestionAnswerList().getItems(), and each step returns
     * null if that level was never set.
     */
    public static class DataBean {
        private QuestionAnswerListBean QuestionAnswerList;

        public static class QuestionAnswerListBean {
            /**
             * Items has no default list, and no paging fields sit beside it here.
             */
            private List<ItemsBean> Items;

            /**
             * This nested ItemsBean is not the top-level com.dalteria.android.bean.mine.ItemsBean
             * of the same package; inside this file the simple name refers to the nested class,
             * which shadows the other.
             */
            public static class ItemsBean {
                private String Image;
                private String RealName;
                private String CreateDateShow;
                private String Question;
                /**
                 * The answer has its own name, image and time, separate from the asker's, and all
                 * four answer fields stay null until set.
                 */
                private String Answer;
                private String AnswerImage;
                private String AnswerRealName;
                /**
                 * CreateDateShow and AnserTimeShow are display strings, not parsed dates.
                 */
                private String AnserTimeShow;

                public String getImage() {
                    return Image;
                }

                public void setImage(String image) {
                    this.Image = image;
                }

                public String getRealName() {
                    return RealName;
                }

                public void setRealName(String realName) {
                    this.RealName = realName;
                }

                public String getCreateDateShow() {
                    return CreateDateShow;
                }

                public void setCreateDateShow(String createDateShow) {
                    this.CreateDateShow = createDateShow;
                }

                public String getQuestion() {
                    return Question;
                }

                public void setQuestion(String question) {
                    this.Question = question;
                }

                public String getAnswer() {
                    return Answer;
                }

                public void setAnswer(String answer) {
                    this.Answer = answer;
                }

                public String getAnswerImage() {
                    return AnswerImage;
                }

                public void setAnswerImage(String answerImage) {
                    this.AnswerImage = answerImage;
                }

                public String getAnswerRealName() {
                    return AnswerRealName;
                }

                public void setAnswerRealName(String answerRealName) {
                    this.AnswerRealName = answerRealName;
                }

                public String getAnserTimeShow() {
                    return AnserTimeShow;
                }

                public void setAnserTimeShow(String anserTimeShow) {
                    this.AnserTimeShow = anserTimeShow;
                }
            }

            public List<ItemsBean> getItems() {
                return Items;
            }

            public void setItems(List<ItemsBean> items) {
                this.Items = items;
            }
        }

        public QuestionAnswerListBean getQuestionAnswerList() {
            return QuestionAnswerList;
        }

        public void setQuestionAnswerList(QuestionAnswerListBean questionAnswerList) {
            this.QuestionAnswerList = questionAnswerList;
        }
    }

}
