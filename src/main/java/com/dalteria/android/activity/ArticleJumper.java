/*
 * Picks the screen that shows an Article and starts it from the given Context. jump checks the
 * article's fields in a fixed order and starts the first page that matches. Every target except
 * the leader page gets the article itself as a Serializable extra under NEWS_DATA_LIST. The live
 * page and the plain detail page also get the column name and id passed to the constructor.
 */
package com.dalteria.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.login.LoginActivity;
import com.dalteria.android.activity.news.AdtailWebView;
import com.dalteria.android.activity.news.ZhiboWebActivity;
import com.dalteria.android.activity.news.ZhuangTiNew;
import com.dalteria.android.activity.other.YingtanLeaderActivity;
import com.dalteria.android.activity.web.WebNewsHasCommentActivity;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.util.LogUtil;

/**
 * 根据文章类型跳转到对应的页面
 */
public class ArticleJumper {
    /**
     * Set once by the constructor and read by jump and openWebNews. Nothing checks columnName or
     * columnId before they are put into extras, so null values are passed through as they are.
     */
    private Article article;
    private Context context;
    private String columnName;
    private Long columnId;

    public ArticleJumper(Article article,Context context,String columnName,Long columnId) {
        this.article = article;
        this.context = context;
        this.columnId = columnId;
        this.columnName = columnName;
    }

    /**
     * Each case ends in one startActivity. Type 7 or -7 is checked first, then typeValue 15, then
     * mediaType 8, then typeValue 18, and anything else opens the detail page. So an article with
     * type 1, typeValue 15 and mediaType 8 opens AdtailWebView, not the live page.
     */
    public void jump() {
        LogUtil.d("skipnew",article.getType() + "--" + article.getTypeValue());
        //跳转到专题页
        if (article.getType() == 7 || article.getType() == -7) {
            Intent intent = new Intent(context, ZhuangTiNew.class);
            // The id goes through its text form into an int. An id whose text is not a valid int,
            // such as one above 2147483647, throws NumberFormatException before any page starts.
            intent.putExtra("SubjectId", Integer.parseInt(String.valueOf(article.getId())));
            intent.putExtra("title", article.getTitle());
            Bundle bundle = new Bundle();
            bundle.putSerializable("NEWS_DATA_LIST", article);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {// 文章详情
            if (article.getTypeValue() == 15){
                Intent intent = new Intent(context, AdtailWebView.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST", article);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
            if (article.getMediaType() == 8){// 直播
                Intent intent = new Intent(context, ZhiboWebActivity.class);
                intent.putExtra("INTENT_COLUMN_NAME", columnName);
                intent.putExtra("INTENT_COLUMN_ID", columnId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("NEWS_DATA_LIST", article);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }

            if (article.getTypeValue() == 18){// 领导信息
                // This page is started without the article or any column extras.
                Intent intent = new Intent(context, YingtanLeaderActivity.class);
                context.startActivity(intent);
                return;
            }
            // Reached only when none of the earlier cases returned.
            openWebNews(article);
        }
    }

    /** 打开文章详情页 */
    private void openWebNews(Article article) {
        Intent intent = new Intent();
        intent.setClass(context, WebNewsHasCommentActivity.class);
        intent.putExtra("INTENT_COLUMN_NAME", this.columnName);
        intent.putExtra("INTENT_COLUMN_ID", this.columnId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("NEWS_DATA_LIST", article);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /** 判断SessionId是否有效，true表示有效，false表示无效 */
    private boolean isSessionValid() {
        if (UserManager.getInstance().getSessionId() != null && UserManager.getInstance().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(intent, 0);
            ((Activity) context).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }
}
