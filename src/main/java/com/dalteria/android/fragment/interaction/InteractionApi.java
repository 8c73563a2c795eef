/*
 * Holds the endpoint URLs for the interaction, report and question lists and shares two helpers
 * among the list pages: pageParams builds the query map for a paged list, and post sends a JSON
 * body for a like or a reply. post adds the session token and the fixed Nid in the same way
 * pageParams does. It reports the outcome through Done on the main thread, as ok plus the server's
 * message. toast shows that message when there is one.
 */
package com.dalteria.android.fragment.interaction;

import android.content.Context;
import android.widget.Toast;

import com.dalteria.android.UserManager;
import com.dalteria.android.bean.interaction.CommentResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 互动、爆料各页共用的接口地址和两个提交（点赞、回复）。
 */
public final class InteractionApi {
    /**
     * Every endpoint below is this host plus a path, so changing it moves all list, detail, reply
     * and like requests together.
     */
    static final String HOST = "https://cmswebv38.newsportal.example";
    /** 互动列表（分页） */
    public static final String INTERACTION_LIST = HOST + "/api/Interaction/GetInteractionList";
    /** 互动详情 */
    public static final String INTERACTION_DETAIL = HOST + "/api/Interaction/GetInteractionDetail";
    /** 互动回复列表 */
    public static final String INTERACTION_MESSAGES = HOST + "/api/Interaction/GetInteractionMessageList";
    /** 回复一条互动 */
    public static final String INTERACTION_COMMENT = HOST + "/api/Interaction/InteractionComment";
    /** 点赞 / 取消点赞一条互动 */
    public static final String INTERACTION_LIKE = HOST + "/api/Interaction/InteractionGiveLike";
    /** 我的互动 */
    public static final String MY_INTERACTION = HOST + "/api/Interaction/GetMyInteractionList";
    /** 爆料列表（分页） */
    public static final String REPORT_LIST = HOST + "/api/Report/GetReportList";
    /** 爆料详情 */
    public static final String REPORT_DETAIL = HOST + "/api/Report/GetReportDetail";
    /** 爆料回复列表 */
    public static final String REPORT_MESSAGES = HOST + "/api/Report/GetReportMessageList";
    /** 回复一条爆料 */
    public static final String REPORT_COMMENT = HOST + "/api/Report/ReportComment";
    /** 点赞 / 取消点赞一条爆料 */
    public static final String REPORT_LIKE = HOST + "/api/Report/ReportGiveLike";
    /** 我的爆料 */
    public static final String MY_REPORT = HOST + "/api/Report/GetMyReportList";
    /** 我的提问（问政） */
    public static final String MY_ASK_QUESTION = HOST + "/api/Question/GetMyQuestionList";

    /**
     * Sent with every list request; ListPager also treats a page shorter than this as the last
     * one, so the two must agree.
     */
    public static final int PAGE_SIZE = 15;

    private InteractionApi() {
    }

    /** 列表请求的公共参数 */
    public static Map<String, Object> pageParams(int pageIndex) {
        // A new map is built on each call, so callers can add their own fields without affecting
        // other requests.
        Map<String, Object> params = new HashMap<>();
        params.put("Nid", "8908");
        params.put("PageIndex", pageIndex);
        params.put("PageSize", PAGE_SIZE);
        String token = UserManager.getInstance().getSessionId();
        // With no session the token is sent as an empty string instead of being left out.
        params.put("Token", token == null ? "" : token);
        return params;
    }

    public interface Done {
        void onDone(boolean ok, String message);
    }

    /**
     * 以 JSON 提交 {Token, Nid, Id, 其余字段}，结果 Code 为 0 即成功。
     */
    public static void post(final Context context, String url, int id, Map<String, Object> fields, final Done done) {
        // Token, Nid and Id go in first; Gson's addProperty replaces an existing key, so a field
        // in fields named Token, Nid or Id would overwrite them.
        JsonObject json = new JsonObject();
        String token = UserManager.getInstance().getSessionId();
        json.addProperty("Token", token == null ? "" : token);
        json.addProperty("Nid", "8908");
        json.addProperty("Id", id);
        if (fields != null) {
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                Object v = e.getValue();
                // Numbers and booleans keep their JSON types and anything else is sent as its
                // string form, with null becoming JSON null; for example GiveLike=true goes out as
                // true, not "true".
                if (v instanceof Number) {
                    json.addProperty(e.getKey(), (Number) v);
                } else if (v instanceof Boolean) {
                    json.addProperty(e.getKey(), (Boolean) v);
                } else {
                    json.addProperty(e.getKey(), v == null ? null : String.valueOf(v));
                }
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json.toString());
        // The request runs on the io scheduler and the result arrives on the main thread, so a
        // Done callback can update views directly.
        RequestManager.getInstance(context).getApiService().postComment(url, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<CommentResult>(context, new ResultCallback<CommentResult>() {
                    @Override
                    public void onSuccess(CommentResult result) {
                        // A null result counts as failure; success needs Code to be exactly 0.
                        boolean ok = result != null && result.getCode() == 0;
                        String message = result == null ? null : result.getMessage();
                        if (done != null) {
                            done.onDone(ok, message);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetworkError) {
                        if (done != null) {
                            // Failures here carry no message, so toast() shows nothing for them.
                            done.onDone(false, null);
                        }
                    }
                }));
    }

    /**
     * Does nothing for a null context or a null or empty text, so callers can pass the server
     * message without checking it.
     */
    static void toast(Context context, String text) {
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
