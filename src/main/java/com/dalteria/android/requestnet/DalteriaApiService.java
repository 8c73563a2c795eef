/*
 * Declares the Retrofit contract that the app's network layer calls. Each method maps to one HTTP
 * request whose target comes entirely from the caller's url argument. A relative url is resolved
 * against the base URL of the Retrofit instance that builds this interface. Parameters reach the
 * server in one of four ways, chosen per method: a query map (on every GET and on three POSTs), a
 * form-encoded field map, a raw RequestBody sent with a JSON content type, or multipart parts.
 * Each call returns an RxJava 2 Observable that runs the request only when subscribed and converts
 * the response body into the declared bean type. The interface keeps no state, so any order
 * between calls is decided by callers and the server.
 */
package com.dalteria.android.requestnet;

import io.reactivex.Observable;

import com.google.gson.JsonObject;
import com.dalteria.android.bean.AvtivCommentBean;
import com.dalteria.android.bean.BaseBean;
import com.dalteria.android.bean.CommonResults;
import com.dalteria.android.bean.ExpertlectureResult;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.bean.LeaderResult;
import com.dalteria.android.bean.LinkGridSortResult;
import com.dalteria.android.bean.LinkListDataResult;
import com.dalteria.android.bean.MyFollowResult;
import com.dalteria.android.bean.MyReportResult;
import com.dalteria.android.bean.ReArticleList;
import com.dalteria.android.bean.SortNearResult;
import com.dalteria.android.bean.city.CityBean;
import com.dalteria.android.bean.city.RegionalColumn;
import com.dalteria.android.bean.interaction.CommentResult;
import com.dalteria.android.bean.interaction.GetApplyDetailsBean;
import com.dalteria.android.bean.interaction.InteracionMessageResult;
import com.dalteria.android.bean.interaction.InteractionDetailResult;
import com.dalteria.android.bean.interaction.InteractionResult;
import com.dalteria.android.yintan.result.LifeClassifyResult;
import com.dalteria.android.bean.interaction.ReportDetailResult;
import com.dalteria.android.bean.interaction.ReportListResult;
import com.dalteria.android.bean.interaction.ReportMessageResult;
import com.dalteria.android.bean.interaction.YingtanSubmitResult;
import com.dalteria.android.bean.mine.AppInviteHistory;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.bean.mine.BindThirdAppResult;
import com.dalteria.android.net.data.CheckThreePlatResult;
import com.dalteria.android.bean.mine.CollectNewsResult;
import com.dalteria.android.bean.mine.CollectSpinResult;
import com.dalteria.android.bean.mine.CommodityResult;
import com.dalteria.android.bean.mine.ExpertlectureDetailResult;
import com.dalteria.android.bean.mine.GetArticleListResult;
import com.dalteria.android.bean.mine.GetQiniuTokenResult;
import com.dalteria.android.bean.mine.HistoryResultParam;
import com.dalteria.android.bean.mine.InviteResult;
import com.dalteria.android.bean.mine.JsonActmResult;
import com.dalteria.android.bean.mine.MsgBean;
import com.dalteria.android.bean.mine.MsgCountBean;
import com.dalteria.android.bean.mine.MyAskQuestionResult;
import com.dalteria.android.bean.mine.MyCommentListBean;
import com.dalteria.android.bean.mine.MyInteractionResult;
import com.dalteria.android.bean.mine.MymentResult;
import com.dalteria.android.bean.mine.NewCurrentWeatherResult;
import com.dalteria.android.bean.mine.ProductResult;
import com.dalteria.android.bean.mine.SignUpIdResult;
import com.dalteria.android.bean.mine.StarResult;
import com.dalteria.android.bean.mine.UserInResult;
import com.dalteria.android.bean.mine.WantInteractionBean;
import com.dalteria.android.yintan.result.YingtanLifeResult;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.ClassDalteria;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.net.data.GetHotResult;
import com.dalteria.android.bean.news.GetSearchNewsResult;
import com.dalteria.android.bean.news.GetZhuangTiResult;
import com.dalteria.android.bean.news.LatestCommentsResult;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.data.NewsContent;
import com.dalteria.android.bean.news.OpenCommentsResult;
import com.dalteria.android.bean.news.PraiseJsonResult;
import com.dalteria.android.bean.news.ServiceSortResult;
import com.dalteria.android.bean.news.SortResultData;
import com.dalteria.android.bean.news.TimeStatempJsonResult;
import com.dalteria.android.bean.news.ZwhClassifyResult;
import com.dalteria.android.bean.share.PostShareRe;
import com.dalteria.android.bean.share.ShareBean;
import com.dalteria.android.bean.shop.AllOrderJson;
import com.dalteria.android.bean.shop.ApplyJsonResult;
import com.dalteria.android.bean.shop.DetailJsResult;
import com.dalteria.android.bean.shop.DingdanIdResult;
import com.dalteria.android.bean.shop.DityDetailResult;
import com.dalteria.android.bean.shop.ExchangTailResult;
import com.dalteria.android.bean.shop.GenerateTaskResult;
import com.dalteria.android.bean.shop.GetServiceResult;
import com.dalteria.android.bean.shop.GetTcitySerchResult;
import com.dalteria.android.bean.shop.MoreWebParamResult;
import com.dalteria.android.bean.shop.OrdeIdResult;
import com.dalteria.android.bean.shop.PayInfoResult;
import com.dalteria.android.data.PayZhiFuBaoResult;
import com.dalteria.android.bean.shop.QiangCityResult;
import com.dalteria.android.bean.shop.QueryAddressResult;
import com.dalteria.android.bean.shop.RecordJsonResult;
import com.dalteria.android.bean.shop.RessBackResult;
import com.dalteria.android.bean.shop.ResultZhiFuOver;
import com.dalteria.android.bean.shop.ShangpListResult;
import com.dalteria.android.bean.shop.SignUpZhiFuOver;
import com.dalteria.android.bean.shop.TeSmailResult;
import com.dalteria.android.bean.shop.TopArtResult;
import com.dalteria.android.bean.subscribe.ChannelSubscribeBean;
import com.dalteria.android.bean.subscribe.MySubscribeListBean;
import com.dalteria.android.bean.subscribe.RecommSubBean;
import com.dalteria.android.bean.subscribe.SubscribeNewsBean;
import com.dalteria.android.bean.system.GuidArtResult;
import com.dalteria.android.bean.system.LoginMessjson;
import com.dalteria.android.bean.system.UpdateDateJson;
import com.dalteria.android.bean.user.GetUserInfoResult;
import com.dalteria.android.bean.user.LoginJsonResult;
import com.dalteria.android.bean.volunteer.Addmodify;
import com.dalteria.android.bean.volunteer.GetSeekDetailBean;
import com.dalteria.android.bean.volunteer.GetSeekHelpBean;
import com.dalteria.android.bean.volunteer.ImmediatelyClaimBean;
import com.dalteria.android.bean.volunteer.NeedHelp;
import com.dalteria.android.bean.volunteer.NewVolunteerDetailBean;
import com.dalteria.android.bean.volunteer.TypeList;
import com.dalteria.android.bean.volunteer.UpSeekHelpBean;
import com.dalteria.android.bean.volunteer.VCollectionBean;
import com.dalteria.android.bean.volunteer.VolunteerSeekBean;
import com.dalteria.android.bean.volunteer.VolunteerStatu;
import com.dalteria.android.bean.volunteer.VolunteerTypeBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DalteriaApiService {

    //获取最热
    @GET
    Observable<GetHotResult> getHot(@Url String url);

    //图文
    @GET
    Observable<GuidArtResult> getGuidArt(@Url String url,@QueryMap Map<String, Object> param);

    //获得登陆用户信息
    @GET
    Observable<GetUserInfoResult> getUserInfo(@Url String url,@QueryMap Map<String, Object> param);

    //搜索资讯
    @GET
    @Headers("Content-Type: application/json;charset=utf-8")
    Observable<GetSearchNewsResult> getSearchNews(@Url String url,@QueryMap Map<String, Object> param);

    //获取时间戳
    @GET
    Observable<TimeStatempJsonResult> getTimeStatemp(@Url String url,@QueryMap Map<String, Object> param);

    //获得专题
    @GET
    Observable<GetZhuangTiResult> getZhuangTi(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * getRawJson through getRawJson8 share one signature and return the undecoded Gson tree, so
     * callers read fields by hand. The variants are interchangeable: the endpoint reached depends
     * only on the url passed, not on which numbered method is called. The query map must not be
     * null and must hold no null keys or values, otherwise Retrofit throws before any request is
     * sent.
     */
    @GET
    Observable<JsonObject> getRawJson(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson2(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson3(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson4(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson5(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson6(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<JsonObject> getRawJson7(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Like the other raw variants, any JSON object at the root decodes here. A root array or
     * primitive cannot become a JsonObject and fails conversion.
     */
    @GET
    Observable<JsonObject> getRawJson8(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Gson reads the BaseBean type argument from this declared return type, so the wrapped payload
     * is decoded as a String. A numeric payload arrives as its text, while a JSON object in that
     * position fails conversion and surfaces through onError.
     */
    @GET
    Observable<BaseBean<String>> getBaseStringL(@Url String url, @QueryMap Map<String, Object> param);

    //登陆
    @FormUrlEncoded
    @POST
    Observable<LoginJsonResult> submitLogin(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * In a form-encoded POST, each map entry becomes one name=value pair in the body. Values are
     * turned into text by their string conversion, so nested objects are not serialized as JSON.
     * BaseBean of Object leaves the payload as Gson's generic form: maps, lists, strings,
     * booleans, and numbers as Double under Gson's default.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<Object>>  submitBaseObject(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same signature and result type as submitBaseObject. The two differ only by name, so either
     * can post to any form endpoint that answers with the BaseBean envelope.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<Object>>  submitBaseObjectK(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Form POST whose payload decodes as a String, with the same conversion rules as
     * getBaseStringL.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<String>>  submitBaseString(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * Identical in signature to submitBaseString, and it decodes the same envelope.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseBean<String>>  submitBaseStringJ(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * GET counterpart of submitBaseString. The same kind of map is appended to the query string
     * and URL-encoded by Retrofit instead of going into a body, and an empty map adds nothing to
     * the URL.
     */
    @GET
    Observable<BaseBean<String>> getBaseString(@Url String url, @QueryMap Map<String, Object> param);
    //分享
    @FormUrlEncoded
    @POST
    Observable<PostShareRe> submitShare(@Url String url, @FieldMap Map<String, Object> param);


    //判断第三方登录
    @GET
    Observable<CheckThreePlatResult> getCheckThreePlat(@Url String url, @QueryMap Map<String, Object> param);


    /**
     * A GET has no body, so Retrofit sends the declared Content-Type as an ordinary request
     * header. It does not change how the query map is encoded. The same holds for getSearchNews
     * above.
     */
    @GET
    @Headers("Content-Type: application/json;charset=utf-8")
    Observable<UpdateDateJson> getUpdateDate(@Url String url, @QueryMap Map<String, Object> param);


    //获取天气
    @GET
    Observable<NewCurrentWeatherResult> getCurrentWeatherQuery(@Url String url, @QueryMap Map<String, Object> param);


    //获取天气
    @GET
    Observable<NewCurrentWeatherResult> getCurrentWeather(@Url String url);


    //新闻详情接口
    @GET
    Observable<NewsContent> getNewsContent(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The same UserInResult type is reached by this form POST and by getUserIn as a GET. A caller
     * must pick the variant whose HTTP verb the target url accepts; the parameter map has the same
     * shape for both.
     */
    @FormUrlEncoded
    @POST
    Observable<UserInResult>  submitUserIn(@Url String url, @FieldMap Map<String, Object> param);

    @GET
    Observable<UserInResult> getUserIn(@Url String url, @QueryMap Map<String, Object> param);


    //第三方绑定
    @GET
    Observable<BindThirdAppResult>  getBindThirdApp(@Url String url, @QueryMap Map<String, Object> param);


    //信息接口
    @GET
    Observable<InteractionResult> getInteraction(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The record to load is identified only by entries in the query map, so an empty map sends a
     * bare GET to url.
     */
    @GET
    Observable<InteractionDetailResult> getInteractionDetail(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * getInteractionMessage and getInteractionMessageAlt have identical signatures and decode the
     * same InteracionMessageResult shape.
     */
    @GET
    Observable<InteracionMessageResult> getInteractionMessage(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<InteracionMessageResult> getInteractionMessageAlt(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET decoded from the root JSON object into CommodityResult; a missing field is left at
     * its Java default rather than causing an error.
     */
    @GET
    Observable<CommodityResult> getCommodity(@Url String url, @QueryMap Map<String, Object> param);

    //我的评论
    @GET
    Observable<MyCommentListBean>  getMyCommentList(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<InviteResult> getInvite(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Decodes into AppInviteHistory, separate from the InviteResult returned by getInvite, so the
     * two endpoints' JSON shapes are not interchangeable.
     */
    @GET
    Observable<AppInviteHistory> getAppInviteHistory(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<MyInteractionResult> getMyNews(@Url String url, @QueryMap Map<String, Object> param);

    //我的提问
    @GET
    Observable<MyAskQuestionResult> getMyAskQuestion(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<MyReportResult> getMyReport(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The four report calls are separate GETs. getReportMessage and getReportMessages share
     * ReportMessageResult and one signature, so either decodes the same JSON shape.
     */
    @GET
    Observable<ReportListResult> getReportList(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<ReportDetailResult> getReportDetail(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<ReportMessageResult> getReportMessage(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<ReportMessageResult> getReportMessages(@Url String url, @QueryMap Map<String, Object> param);


    @GET
    Observable<MymentResult>getMyment(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Declaring the nested MyFollowResult.Data as the body type makes the converter map the root
     * JSON straight onto Data. By contrast, getMyFollow expects the enclosing MyFollowResult
     * object at the root.
     */
    @GET
    Observable<MyFollowResult.Data> getMyFollowData(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<MyFollowResult>getMyFollow(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Article lists arrive wrapped in GetArticleListResult here, unlike getReArticleList, which
     * decodes into ReArticleList.
     */
    @GET
    Observable<GetArticleListResult> getArticleList(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The query map here maps String to String, so callers must convert numbers and other values
     * to text before building it. The BaseBean type argument makes the payload decode as a single
     * LoginMessjson object.
     */
    @GET
    Observable<BaseBean<LoginMessjson>>getLoginMessage(@Url String url, @QueryMap Map<String, String> param);

    @POST
    Observable<PayZhiFuBaoResult>postPayZhiFuBao(@Url String url, @QueryMap Map<String, Object> param);


    @GET
    Observable<SignUpZhiFuOver>getSignUpZhiFuOver(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * SortResultData, ServiceSortResult and RegionalColumn are each decoded from the root object
     * of their own GET response; their query maps follow the same null rules as getRawJson.
     */
    @GET
    Observable<SortResultData>getSortResult(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<ServiceSortResult>getServiceSort(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<RegionalColumn>getRegionalColumn(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Count lookup and list lookup are separate GETs, so a count shown next to a list may come
     * from a different moment than the list it describes.
     */
    @GET
    Observable<MsgCountBean>getMsgCount(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The BaseBean payload is decoded as a single MsgBean object, so a JSON array in that position
     * fails conversion.
     */
    @GET
    Observable<BaseBean<MsgBean>>getMsgList(@Url String url, @QueryMap Map<String, Object> param);


    //获取产品
    @GET
    Observable<ProductResult>getProduct(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Repeats getProduct's signature and ProductResult type; only the url passed distinguishes the
     * two.
     */
    @GET
    Observable<ProductResult>getProductAlt(@Url String url, @QueryMap Map<String, Object> param);
    // 获取生活分类
    @GET
    Observable<LifeClassifyResult> getLifeClassify(@Url String url, @QueryMap Map<String, Object> param);
    // 限时抢购
    @GET
    Observable<QiangCityResult> getQiangCity(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Decoded into ApplyJsonResult, which differs from the ApplyResult that the multipart upload
     * methods return.
     */
    @GET
    Observable<ApplyJsonResult> getApplyJson(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * getActmJson and getActmStatus both decode JsonActmResult from a GET, so one bean class has
     * to cover both responses.
     */
    @GET
    Observable<JsonActmResult> getActmJson(@Url String url, @QueryMap Map<String, Object> param);
    // 获取商品信息
    @GET
    Observable<ShangpListResult>getGoodsList(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Shares JsonActmResult and its signature with getActmJson.
     */
    @GET
    Observable<JsonActmResult>getActmStatus(@Url String url, @QueryMap Map<String, Object> param);
    // 获取yingtan
    @GET
    Observable<YingtanLifeResult>getYingtanLife(@Url String url, @QueryMap Map<String, Object> param);
    // 获取yingtan
    @GET
    Observable<YingtanLifeResult.Model>getYingtanModel(@Url String url, @QueryMap Map<String, Object> param);


    //详情
    @GET
    Observable<DetailJsResult> getDetailJs(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Form POST: map entries become body fields, and RessBackResult is decoded from the response
     * root.
     */
    @FormUrlEncoded
    @POST
    Observable<RessBackResult> submitRessBack(@Url String url, @FieldMap Map<String, Object> param);
    // 服务
    @GET
    Observable<GetServiceResult> getService(@Url String url, @QueryMap Map<String, Object> param);
    // 生成任务
    @FormUrlEncoded
    @POST
    Observable<GenerateTaskResult> submitGenerateTask(@Url String url, @FieldMap Map<String, Object> param);

    //图文
    @GET
    Observable<TopArtResult> getTopArt(@Url String url, @QueryMap Map<String, Object> param);
    //专家讲座
    @GET
    Observable<ExpertlectureResult> getExpertLecture(@Url String url, @QueryMap Map<String, Object> param);
    //专家讲座详情
    @GET
    Observable<ExpertlectureDetailResult> getExpertLectureDetail(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Decodes the same NewsCommentResult as submitNewsComment. A change to that bean affects both
     * reply and top-level comment submissions.
     */
    @FormUrlEncoded
    @POST
    Observable<NewsCommentResult> submitNewsCommentReply(@Url String url, @FieldMap Map<String, Object> param);

    // 获取报名详情
    @GET
    Observable<GetApplyDetailsBean> getApplyDetails(@Url String url, @QueryMap Map<String, Object> param);

    // 提交订单
    @FormUrlEncoded
    @POST
    Observable<OrdeIdResult> submitOrderId(@Url String url,@FieldMap Map<String, Object> param);

    //获取地址
     @GET
     Observable<QueryAddressResult>getQueryAddress(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Form POST returning Addmodify; the map must not be null, or Retrofit throws before sending.
     */
    @FormUrlEncoded
    @POST
    Observable<Addmodify>submitAddModify(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * submitCommonResults, submitCommonResultsS, submitCommonResultsAz and submitCommonResultsAx
     * share one form-POST signature and the CommonResults type. Any of them can reach any form
     * endpoint that answers with that shape, because the url alone picks the endpoint.
     */
    @FormUrlEncoded
    @POST
    Observable<CommonResults> submitCommonResults(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * Same signature as submitCommonResults.
     */
    @FormUrlEncoded
    @POST
    Observable<CommonResults> submitCommonResultsS(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same signature as submitCommonResults.
     */
    @FormUrlEncoded
    @POST
    Observable<CommonResults> submitCommonResultsAz(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same signature as submitCommonResults.
     */
    @FormUrlEncoded
    @POST
    Observable<CommonResults> submitCommonResultsAx(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * Plain GET; RecordJsonResult is decoded from the root object.
     */
    @GET
    Observable<RecordJsonResult> getRecordJson(@Url String url, @QueryMap Map<String, Object> param);

    // 详情
    @GET
    Observable<DityDetailResult> getDityDetail(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET decoded into ExchangTailResult; parameters travel only in the query string.
     */
    @GET
    Observable<ExchangTailResult> getExchangeTail(@Url String url, @QueryMap Map<String, Object> param);

    //获取所有的订单
    @POST
    Observable<AllOrderJson>postAllOrder(@Url String url, @QueryMap Map<String, Object> param);

    // 获取订单号
    @GET
    Observable<DingdanIdResult> getDingdanId(@Url String url, @QueryMap Map<String, Object> param);

    // 查看支付结果
    @GET
    Observable<ResultZhiFuOver>getZhiFuOver(@Url String url);

    //参加活动
    @FormUrlEncoded
    @POST
    Observable<SignUpIdResult> submitSignUpId(@Url String url, @FieldMap Map<String, Object> param);

    //获得PayInfo
    @POST
    Observable<PayInfoResult> postPayInfo(@Url String url, @QueryMap Map<String, Object> param);

    //搜索城市服务
    @GET
    Observable<GetTcitySerchResult>getCitySearch(@Url String url, @QueryMap Map<String, Object> param);

    // 收藏
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollectToggle(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * submitCollectToggle, submitCollectChange, submitCollectRemove, submitCollectAdd,
     * submitCollect and submitCollectRecord all share this form-POST signature and decode
     * CollectResult. Which server action runs depends on the url and map, not on the method name.
     */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollectChange(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same shape as submitCollectChange.
     */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollectRemove(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same shape as submitCollectChange.
     */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollectAdd(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Same shape as submitCollectChange.
     */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollect(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * CollectSpinResult and CollectNewsResult come from two separate GETs, each decoded from its
     * own root object.
     */
    @GET
    Observable<CollectSpinResult> getCollectSpin(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<CollectNewsResult> getCollectNews(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET; GetQiniuTokenResult is decoded from the response root.
     */
    @GET
    Observable<GetQiniuTokenResult> getQiniuToken(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * getHistoryParam and getHistory have identical signatures and both decode HistoryResultParam.
     */
    @GET
    Observable<HistoryResultParam> getHistoryParam(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    Observable<HistoryResultParam> getHistory(@Url String url,@QueryMap Map<String, Object> param);

    /**
     * The root JSON object maps directly onto Article, with no envelope in between.
     */
    @GET
    Observable<Article> getArticle(@Url String url,@QueryMap Map<String, Object> param);
    /**
     * Another form POST decoded as CollectResult, like the collect methods above.
     */
    @FormUrlEncoded
    @POST
    Observable<CollectResult> submitCollectRecord(@Url String url, @FieldMap Map<String, Object> param);
    // 点赞评论
    @FormUrlEncoded
    @POST
    Observable<PraiseJsonResult> submitPraise(@Url String url, @FieldMap Map<String, Object> param);
    // 展开评论
    @GET
    Observable<OpenCommentsResult> getOpenComments(@Url String url, @QueryMap Map<String, Object> param);

    // 提交评论
    @FormUrlEncoded
    @POST
    Observable<NewsCommentResult> submitNewsComment(@Url String url, @FieldMap Map<String, Object> param);

    // 显示最新的评论
    @GET
    Observable<LatestCommentsResult> getLatestComments(@Url String url, @QueryMap Map<String, Object> param);

    // 显示所有的评论
    @GET
    Observable<AvtivCommentBean> getActivComments(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Takes only a url, so any query values must already be encoded into that string; Retrofit
     * adds nothing to it.
     */
    @GET
    Observable<FollowResult>getFollow(@Url String url);

   @Multipart
   @POST
   Observable<ApplyResult> uploadApplyParts(@Url String url, @Part List<MultipartBody.Part> files);

    /**
     * Single-part form of uploadApplyParts, returning the same ApplyResult. A null part adds
     * nothing and leads to the same empty-body failure.
     */
    @Multipart
    @POST
    Observable<ApplyResult> uploadApplyPart(@Url String url, @Part MultipartBody.Part files);
    /**
     * Same multipart layout as uploadApplyParts, decoded as YingtanSubmitResult.
     */
    @Multipart
    @POST
    Observable<YingtanSubmitResult> uploadYingtanParts(@Url String url, @Part List<MultipartBody.Part> files);

    @GET
    Observable<SortNearResult>getSortNear(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET returning ReArticleList from the response root.
     */
    @GET
    Observable<ReArticleList>getReArticleList(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * getYingtanLifeV shares YingtanLifeResult and its signature with getYingtanLife, so both must
     * return the same JSON shape.
     */
    @GET
    Observable<YingtanLifeResult>getYingtanLifeV(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET decoded into TeSmailResult.
     */
    @GET
    Observable<TeSmailResult>getTeSmail(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * Plain GET decoded into LeaderResult.
     */
    @GET
    Observable<LeaderResult>getLeader(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<ZwhClassifyResult>getZwhClassify(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET decoded into MoreWebParamResult from the root object.
     */
    @GET
    Observable<MoreWebParamResult>getMoreWebParam(@Url String url, @QueryMap Map<String, Object> param);


    //需求帮助
    @GET
    Observable<NeedHelp>getNeedHelp(@Url String url, @QueryMap Map<String,Object> param);

    /**
     * Lookups use GET with query parameters, while the matching submission below sends its map as
     * a form body.
     */
    @GET
    Observable<GetSeekHelpBean>getSeekHelp(@Url String url, @QueryMap Map<String,Object> param);

    /**
     * Form POST; each map entry becomes one form field, and UpSeekHelpBean is decoded from the
     * response.
     */
    @FormUrlEncoded
    @POST
    Observable<UpSeekHelpBean> submitSeekHelp(@Url String url, @FieldMap Map<String, Object> param);


    // 获取志愿者状态
    @GET
    Observable<VolunteerStatu>getVolunteerStatus(@Url String url);



    // 获取志愿者类型
    @GET
    Observable<VolunteerTypeBean>getVolunteerType(@Url String url);


    // 获取类型列表
    @GET
    Observable<TypeList> getTypeList(@Url String url);

    /**
     * A GET, so every claim parameter appears in the URL query string rather than in a body.
     */
    @GET
   Observable<ImmediatelyClaimBean> getImmediateClaim(@Url String url, @QueryMap Map<String,Object> param);


    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<WantInteractionBean> postWantInteraction(@Url String url, @Body RequestBody body);
    /**
     * Same signature, header override and result type as postWantInteraction.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<WantInteractionBean> postWantInteractionAlt(@Url String url, @Body RequestBody body);
    // 评分
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<StarResult> postStar(@Url String url, @Body RequestBody body);

    // 评论
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<CommentResult> postComment(@Url String url, @Body RequestBody body);
    // 评论
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<CommentResult> postCommentAlt(@Url String url, @Body RequestBody body);

    // 分享
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<ShareBean> postShareBody(@Url String url, @Body RequestBody body);



    /**
     * Plain GET decoded into VCollectionBean.
     */
    @GET
    Observable<VCollectionBean>getVolunteerCollection(@Url String url, @QueryMap Map<String, Object> param);


    /**
     * Plain GET decoded into GetSeekDetailBean.
     */
    @GET
    Observable<GetSeekDetailBean>getSeekDetail(@Url String url, @QueryMap Map<String, Object> param);

    //新版志愿者
    @GET
    Observable<NewVolunteerDetailBean>getNewVolunteerDetail(@Url String url, @QueryMap Map<String, Object> param);


    /**
     * The response must be a top-level JSON array. Each element is decoded as one ClassifyInfo,
     * and an empty array yields an empty list rather than an error.
     */
    @GET
    Observable<List<ClassifyInfo>>getClassifyList(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Each element of the root array becomes one ClassDalteria. A root object instead of an array
     * fails conversion and ends the stream through onError.
     */
    @GET
    Observable<List<ClassDalteria>>getClassDalteriaList(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * This is identical in shape to getClassDalteriaList, and it also needs a top-level JSON array.
     */
    @GET
    Observable<List<ClassDalteria>>getClassDalteriaListAlt(@Url String url, @QueryMap Map<String, Object> param);

    //推荐订阅
    @GET
    Observable<RecommSubBean>getRecommSub(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Plain GET decoded into VolunteerSeekBean from the root object.
     */
    @GET
    Observable<VolunteerSeekBean>getVolunteerSeek(@Url String url, @QueryMap Map<String, Object> param);
    //获得订阅新闻
    @GET
    Observable<SubscribeNewsBean>getSubscribeNews(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * LinkListDataResult and LinkGridSortResult come from separate GETs, so a screen using both
     * issues two requests.
     */
    @GET
    Observable<LinkListDataResult>getLinkList(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    Observable<LinkGridSortResult>getLinkGridSort(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Several methods after this one name their result types in full instead of importing them.
     * getHeatList takes a String-valued query map like getLoginMessage. The JSON POSTs rely on the
     * same Content-Type override as postWantInteraction. getJobSimpleData decodes a wrapper whose
     * payload is a list, and Gson resolves that nested type from the declared return type.
     */
    @GET
    Observable<ChannelSubscribeBean>getChannelSubscribe(@Url String url, @QueryMap Map<String, Object> param);

    // 查询城市
    @GET
    Observable<CityBean>getCity(@Url String url, @QueryMap Map<String, Object> param);
    // 查询我的订阅
    @GET
    Observable<MySubscribeListBean> getMySubscribeList(@Url String url, @QueryMap Map<String, Object> param);

    // 有赞统一登录(商城页同步用户)
    @FormUrlEncoded
    @POST
    Observable<com.dalteria.android.bean.youzan.YouZanBean> youZanLogin(@Url String url, @FieldMap Map<String, Object> param);

    // 有赞初始化 token
    @FormUrlEncoded
    @POST
    Observable<com.dalteria.android.bean.youzan.YouZanBean> youZanInitToken(@Url String url, @FieldMap Map<String, Object> param);


    // 查询是否已收藏（活动页）
    @GET
    Observable<com.dalteria.android.bean.news.CollectResult> isCollection(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：月度热度榜单
    @GET
    Observable<com.dalteria.android.tongdu.bean.HeatListBean> getHeatList(@Url String url, @QueryMap Map<String, String> param);

    // 同度号：打榜
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<com.dalteria.android.tongdu.bean.HeatBean> postHeat(@Url String url, @Body RequestBody body);

    // 同度号：推荐订阅号
    @GET
    Observable<com.dalteria.android.tongdu.bean.RecommendBean> getRecommendClassify(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：热门文章
    @GET
    Observable<com.dalteria.android.tongdu.bean.HotArticleBean> getHotArticleList(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：按关键字搜索订阅号
    @GET
    Observable<com.dalteria.android.tongdu.bean.SearchBean> getClassifyByQueryStr(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：我的订阅（分页）
    @GET
    Observable<com.dalteria.android.tongdu.bean.TDHeadlistBean> getMyFollowClassify(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：用户的新闻标签
    @GET
    Observable<com.dalteria.android.tongdu.bean.NewsTagBean> getUserTag(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：保存用户的新闻标签
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<com.dalteria.android.tongdu.bean.FeedBackBean> updateUserTag(@Url String url, @Body RequestBody body);

    // 同度号：订阅号分类（左侧列表）
    @GET
    Observable<com.dalteria.android.tongdu.bean.LeftSubscribeListBean> getGovWindowTypeList(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号：分类下的订阅号（右侧列表），与 getClassifyList 同一接口
    @GET
    Observable<com.dalteria.android.tongdu.bean.RightSubscribeListBean> getRightSubscribeList(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号入驻：企业名称是否已存在
    @GET
    Observable<com.dalteria.android.tongdu.bean.isExistTDH> isExistEnterprise(@Url String url, @QueryMap Map<String, Object> param);

    // 同度号入驻：同度号名称是否已存在
    @FormUrlEncoded
    @POST
    Observable<com.dalteria.android.tongdu.bean.isExistTDH> postParams(@Url String url, @FieldMap Map<String, Object> param);

    // 同度号入驻：注册并提交认证资料
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<BaseBean<Object>> registerAndCertificate(@Url String url, @Body RequestBody body);

    // 招聘：提交个人实名认证
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    Observable<com.dalteria.android.recruit.bean.RecruitBaseBean<Object>> postRecruitJson(@Url String url, @Body RequestBody body);

    // 招聘：选项列表（行业/企业性质/规模）
    @GET
    Observable<com.dalteria.android.recruit.bean.RecruitBaseBean<List<com.dalteria.android.recruit.bean.JobSimpleDataBean>>> getJobSimpleData(@Url String url, @QueryMap Map<String, Object> param);

    // 创作：创作栏目列表
    @GET
    Observable<com.dalteria.android.creation.bean.CreationColumnBean> getCreationColumns(@Url String url, @QueryMap Map<String, Object> param);
}
