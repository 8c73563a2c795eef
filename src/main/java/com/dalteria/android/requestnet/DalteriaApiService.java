package com.dalteria.android.requestnet;

import a.a.y;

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
import com.dalteria.android.bean.interaction.LifeClassifyResult;
import com.dalteria.android.bean.interaction.ReportDetailResult;
import com.dalteria.android.bean.interaction.ReportListResult;
import com.dalteria.android.bean.interaction.ReportMessageResult;
import com.dalteria.android.bean.interaction.YingtanSubmitResult;
import com.dalteria.android.bean.mine.AppInviteHistory;
import com.dalteria.android.bean.mine.ApplyResult;
import com.dalteria.android.bean.mine.BindThirdAppResult;
import com.dalteria.android.bean.mine.CheckThreePlatResult;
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
import com.dalteria.android.bean.mine.YingtanLifeResult;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.bean.news.ClassDalteria;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.CollectResult;
import com.dalteria.android.bean.news.GetHotResult;
import com.dalteria.android.bean.news.GetSearchNewsResult;
import com.dalteria.android.bean.news.GetZhuangTiResult;
import com.dalteria.android.bean.news.LatestCommentsResult;
import com.dalteria.android.bean.news.NewsCommentResult;
import com.dalteria.android.bean.news.NewsContent;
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
import com.dalteria.android.bean.shop.PayZhiFuBaoResult;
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
    y<GetHotResult> getHot(@Url String url);

    //图文
    @GET
    y<GuidArtResult> getGuidArt(@Url String url,@QueryMap Map<String, Object> param);

    //获得登陆用户信息
    @GET
    y<GetUserInfoResult> getUserInfo(@Url String url,@QueryMap Map<String, Object> param);

    //搜索资讯
    @GET
    @Headers("Content-Type: application/json;charset=utf-8")
    y<GetSearchNewsResult> getSearchNews(@Url String url,@QueryMap Map<String, Object> param);

    //获取时间戳
    @GET
    y<TimeStatempJsonResult> getTimeStatemp(@Url String url,@QueryMap Map<String, Object> param);

    //获得专题
    @GET
    y<GetZhuangTiResult> getZhuangTi(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * These return the body as an untyped JsonObject, so the top-level JSON must be an object. A
     * top-level array or bare value fails to parse. All eight share one signature, and only the
     * url a caller passes tells them apart.
     */
    @GET
    y<JsonObject> getRawJson1(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson2(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson3(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson4(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson5(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson6(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson7(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<JsonObject> getRawJson8(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Query map values are percent-encoded here, so passing values that are already encoded gets
     * them encoded twice. A null map, a null key or a null value makes Retrofit throw
     * IllegalArgumentException before any request is sent.
     */
    @GET
    y<BaseBean<String>> getBaseStringL(@Url String url, @QueryMap Map<String, Object> param);

    //登陆
    @FormUrlEncoded
    @POST
    y<LoginJsonResult> submitLogin(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<BaseBean<Object>>  submitBaseObject(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * This has the same signature and result type as submitBaseObject. Only the url chosen by the
     * caller decides which endpoint is hit.
     */
    @FormUrlEncoded
    @POST
    y<BaseBean<Object>>  submitBaseObjectK(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * The data field of the result is read as a String, so the endpoint must answer with a string
     * there, not an object.
     */
    @FormUrlEncoded
    @POST
    y<BaseBean<String>>  submitBaseString(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * This is identical in shape to submitBaseString.
     */
    @FormUrlEncoded
    @POST
    y<BaseBean<String>>  submitBaseStringJ(@Url String url, @FieldMap Map<String, Object> param);


    /**
     * This is identical in shape to getBaseStringL.
     */
    @GET
    y<BaseBean<String>> getBaseString(@Url String url, @QueryMap Map<String, Object> param);
    //分享
    @FormUrlEncoded
    @POST
    y<PostShareRe> submitShare(@Url String url, @FieldMap Map<String, Object> param);


    //判断第三方登录
    @GET
    y<CheckThreePlatResult> getCheckThreePlat(@Url String url, @QueryMap Map<String, Object> param);


    /**
     * A GET sends no body, so this Content-Type goes out only as a request header and does not
     * change how the query map is encoded.
     */
    @GET
    @Headers("Content-Type: application/json;charset=utf-8")
    y<UpdateDateJson> getUpdateDate(@Url String url, @QueryMap Map<String, Object> param);


    //获取天气
    @GET
    y<NewCurrentWeatherResult> getCurrentWeatherQuery(@Url String url, @QueryMap Map<String, Object> param);


    //获取天气
    @GET
    y<NewCurrentWeatherResult> getCurrentWeather(@Url String url);


    //新闻详情接口
    @GET
    y<NewsContent> getNewsContent(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The same UserInResult comes back whether the parameters go in a form body here or in the
     * query string through getUserIn below.
     */
    @FormUrlEncoded
    @POST
    y<UserInResult>  submitUserIn(@Url String url, @FieldMap Map<String, Object> param);

    @GET
    y<UserInResult> getUserIn(@Url String url, @QueryMap Map<String, Object> param);


    //第三方绑定
    @GET
    y<BindThirdAppResult>  getBindThirdApp(@Url String url, @QueryMap Map<String, Object> param);


    //信息接口
    @GET
    y<InteractionResult> getInteraction(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<InteractionDetailResult> getInteractionDetail(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<InteracionMessageResult> getInteractionMessage(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * This matches getInteractionMessage in every respect, and the url alone decides which
     * endpoint is called.
     */
    @GET
    y<InteracionMessageResult> getInteractionMessageAlt(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<CommodityResult> getCommodity(@Url String url, @QueryMap Map<String, Object> param);

    //我的评论
    @GET
    y<MyCommentListBean>  getMyCommentList(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<InviteResult> getInvite(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<AppInviteHistory> getAppInviteHistory(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<MyInteractionResult> getMyNews(@Url String url, @QueryMap Map<String, Object> param);

    //我的提问
    @GET
    y<MyAskQuestionResult> getMyAskQuestion(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<MyReportResult> getMyReport(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ReportListResult> getReportList(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<ReportDetailResult> getReportDetail(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<ReportMessageResult> getReportMessage(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * This has the same shape as getReportMessage.
     */
    @GET
    y<ReportMessageResult> getReportMessages(@Url String url, @QueryMap Map<String, Object> param);


    @GET
    y<MymentResult>getMyment(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * The response is parsed straight into the nested Data type, so this endpoint must return
     * Data's fields at the top level rather than wrapped in a MyFollowResult.
     */
    @GET
    y<MyFollowResult.Data> getMyFollowData(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<MyFollowResult>getMyFollow(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<GetArticleListResult> getArticleList(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * Unlike the other maps, this one only accepts String values, so any number or flag has to be
     * turned into text before it is put in.
     */
    @GET
    y<BaseBean<LoginMessjson>>getLoginMessage(@Url String url, @QueryMap Map<String, String> param);

    /**
     * This POST carries its parameters in the query string, not in a body, so the request body is
     * empty. postAllOrder and postPayInfo are built the same way.
     */
    @POST
    y<PayZhiFuBaoResult>postPayZhiFuBao(@Url String url, @QueryMap Map<String, Object> param);


    @GET
    y<SignUpZhiFuOver>getSignUpZhiFuOver(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<SortResultData>getSortResult(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ServiceSortResult>getServiceSort(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<RegionalColumn>getRegionalColumn(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<MsgCountBean>getMsgCount(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<BaseBean<MsgBean>>getMsgList(@Url String url, @QueryMap Map<String, Object> param);


    //获取产品
    @GET
    y<ProductResult>getProduct(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<ProductResult>getProductAlt(@Url String url, @QueryMap Map<String, Object> param);
    // 获取生活分类
    @GET
    y<LifeClassifyResult> getLifeClassify(@Url String url, @QueryMap Map<String, Object> param);
    // 限时抢购
    @GET
    y<QiangCityResult> getQiangCity(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<ApplyJsonResult> getApplyJson(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<JsonActmResult> getActmJson(@Url String url, @QueryMap Map<String, Object> param);
    // 获取商品信息
    @GET
    y<ShangpListResult>getGoodsList(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * This returns the same JsonActmResult as getActmJson and is told apart only by the url.
     */
    @GET
    y<JsonActmResult>getActmStatus(@Url String url, @QueryMap Map<String, Object> param);
    // 获取yingtan
    @GET
    y<YingtanLifeResult>getYingtanLife(@Url String url, @QueryMap Map<String, Object> param);
    // 获取yingtan
    @GET
    y<YingtanLifeResult.Model>getYingtanModel(@Url String url, @QueryMap Map<String, Object> param);


    //详情
    @GET
    y<DetailJsResult> getDetailJs(@Url String url, @QueryMap Map<String, Object> param);
    @FormUrlEncoded
    @POST
    y<RessBackResult> submitRessBack(@Url String url, @FieldMap Map<String, Object> param);
    // 服务
    @GET
    y<GetServiceResult> getService(@Url String url, @QueryMap Map<String, Object> param);
    // 生成任务
    @FormUrlEncoded
    @POST
    y<GenerateTaskResult> submitGenerateTask(@Url String url, @FieldMap Map<String, Object> param);

    //图文
    @GET
    y<TopArtResult> getTopArt(@Url String url, @QueryMap Map<String, Object> param);
    //专家讲座
    @GET
    y<ExpertlectureResult> getExpertLecture(@Url String url, @QueryMap Map<String, Object> param);
    //专家讲座详情
    @GET
    y<ExpertlectureDetailResult> getExpertLectureDetail(@Url String url, @QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<NewsCommentResult> submitNewsCommentReply(@Url String url, @FieldMap Map<String, Object> param);

    // 获取报名详情
    @GET
    y<GetApplyDetailsBean> getApplyDetails(@Url String url, @QueryMap Map<String, Object> param);

    // 提交订单
    @FormUrlEncoded
    @POST
    y<OrdeIdResult> submitOrderId(@Url String url,@FieldMap Map<String, Object> param);

    //获取地址
     @GET
     y<QueryAddressResult>getQueryAddress(@Url String url, @QueryMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<Addmodify>submitAddModify(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * The four submitCommonResults variants share one signature and one result type, so the url a
     * caller passes is the only thing that tells them apart.
     */
    @FormUrlEncoded
    @POST
    y<CommonResults> submitCommonResults(@Url String url, @FieldMap Map<String, Object> param);


    @FormUrlEncoded
    @POST
    y<CommonResults> submitCommonResultsS(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<CommonResults> submitCommonResultsAz(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<CommonResults> submitCommonResultsAx(@Url String url, @FieldMap Map<String, Object> param);


    @GET
    y<RecordJsonResult> getRecordJson(@Url String url, @QueryMap Map<String, Object> param);

    // 详情
    @GET
    y<DityDetailResult> getDityDetail(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ExchangTailResult> getExchangeTail(@Url String url, @QueryMap Map<String, Object> param);

    //获取所有的订单
    @POST
    y<AllOrderJson>postAllOrder(@Url String url, @QueryMap Map<String, Object> param);

    // 获取订单号
    @GET
    y<DingdanIdResult> getDingdanId(@Url String url, @QueryMap Map<String, Object> param);

    // 查看支付结果
    @GET
    y<ResultZhiFuOver>getZhiFuOver(@Url String url);

    //参加活动
    @FormUrlEncoded
    @POST
    y<SignUpIdResult> submitSignUpId(@Url String url, @FieldMap Map<String, Object> param);

    //获得PayInfo
    @POST
    y<PayInfoResult> postPayInfo(@Url String url, @QueryMap Map<String, Object> param);

    //搜索城市服务
    @GET
    y<GetTcitySerchResult>getCitySearch(@Url String url, @QueryMap Map<String, Object> param);

    // 收藏
    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollectToggle(@Url String url, @FieldMap Map<String, Object> param);

    /**
     * Like submitCollectToggle, every submitCollect variant posts a form and parses a
     * CollectResult. The url decides which action the server performs.
     */
    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollectChange(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollectRemove(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollectAdd(@Url String url, @FieldMap Map<String, Object> param);

    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollect(@Url String url, @FieldMap Map<String, Object> param);

    @GET
    y<CollectSpinResult> getCollectSpin(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<CollectNewsResult> getCollectNews(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<GetQiniuTokenResult> getQiniuToken(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<HistoryResultParam> getHistoryParam(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * This has the same shape as getHistoryParam.
     */
    @GET
    y<HistoryResultParam> getHistory(@Url String url,@QueryMap Map<String, Object> param);

    @GET
    y<Article> getArticle(@Url String url,@QueryMap Map<String, Object> param);
    @FormUrlEncoded
    @POST
    y<CollectResult> submitCollectRecord(@Url String url, @FieldMap Map<String, Object> param);
    // 点赞评论
    @FormUrlEncoded
    @POST
    y<PraiseJsonResult> submitPraise(@Url String url, @FieldMap Map<String, Object> param);
    // 展开评论
    @GET
    y<OpenCommentsResult> getOpenComments(@Url String url, @QueryMap Map<String, Object> param);

    // 提交评论
    @FormUrlEncoded
    @POST
    y<NewsCommentResult> submitNewsComment(@Url String url, @FieldMap Map<String, Object> param);

    // 显示最新的评论
    @GET
    y<LatestCommentsResult> getLatestComments(@Url String url, @QueryMap Map<String, Object> param);

    // 显示所有的评论
    @GET
    y<AvtivCommentBean> getActivComments(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * With no query map, any parameters this call needs have to be written into the url string
     * itself. The same holds for the other methods that take only a url.
     */
    @GET
    y<FollowResult>getFollow(@Url String url);

   @Multipart
   @POST
   y<ApplyResult> uploadApplyParts(@Url String url, @Part List<MultipartBody.Part> files);

    /**
     * This sends a single part. If that part is null, the body has no parts and building it fails
     * in the same way as with an empty list.
     */
    @Multipart
    @POST
    y<ApplyResult> uploadApplyPart(@Url String url, @Part MultipartBody.Part files);
    /**
     * The list rules from uploadApplyParts apply here too, only the result type differs.
     */
    @Multipart
    @POST
    y<YingtanSubmitResult> uploadYingtanParts(@Url String url, @Part List<MultipartBody.Part> files);

    @GET
    y<SortNearResult>getSortNear(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ReArticleList>getReArticleList(@Url String url, @QueryMap Map<String, Object> param);
    /**
     * This returns the same YingtanLifeResult as getYingtanLife, and only the url differs.
     */
    @GET
    y<YingtanLifeResult>getYingtanLifeV(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<TeSmailResult>getTeSmail(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<LeaderResult>getLeader(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ZwhClassifyResult>getZwhClassify(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<MoreWebParamResult>getMoreWebParam(@Url String url, @QueryMap Map<String, Object> param);


    //需求帮助
    @GET
    y<NeedHelp>getNeedHelp(@Url String url, @QueryMap Map<String,Object> param);

    @GET
    y<GetSeekHelpBean>getSeekHelp(@Url String url, @QueryMap Map<String,Object> param);

    @FormUrlEncoded
    @POST
    y<UpSeekHelpBean> submitSeekHelp(@Url String url, @FieldMap Map<String, Object> param);


    // 获取志愿者状态
    @GET
    y<VolunteerStatu>getVolunteerStatus(@Url String url);



    // 获取志愿者类型
    @GET
    y<VolunteerTypeBean>getVolunteerType(@Url String url);


    // 获取类型列表
    @GET
    y<TypeList> getTypeList(@Url String url);

    @GET
   y<ImmediatelyClaimBean> getImmediateClaim(@Url String url, @QueryMap Map<String,Object> param);


    /**
     * The Content-Type set here replaces whatever media type the RequestBody was created with, so
     * the body has to hold JSON text encoded as UTF-8.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<WantInteractionBean> postWantInteraction(@Url String url, @Body RequestBody body);
    /**
     * This is identical in shape to postWantInteraction.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<WantInteractionBean> postWantInteractionAlt(@Url String url, @Body RequestBody body);
    // 评分
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<StarResult> postStar(@Url String url, @Body RequestBody body);

    // 评论
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<CommentResult> postComment(@Url String url, @Body RequestBody body);
    // 评论
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<CommentResult> postCommentAlt(@Url String url, @Body RequestBody body);

    // 分享
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST
    y<ShareBean> postShareBody(@Url String url, @Body RequestBody body);



    @GET
    y<VCollectionBean>getVolunteerCollection(@Url String url, @QueryMap Map<String, Object> param);


    @GET
    y<GetSeekDetailBean>getSeekDetail(@Url String url, @QueryMap Map<String, Object> param);

    //新版志愿者
    @GET
    y<NewVolunteerDetailBean>getNewVolunteerDetail(@Url String url, @QueryMap Map<String, Object> param);


    /**
     * The result is a bare list, so the endpoint must answer with a JSON array at the top level.
     * An object wrapping the array does not parse.
     */
    @GET
    y<List<ClassifyInfo>>getClassifyList(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<List<ClassDalteria>>getClassDalteriaList(@Url String url, @QueryMap Map<String, Object> param);

    /**
     * This is identical in shape to getClassDalteriaList, and it also needs a top-level JSON array.
     */
    @GET
    y<List<ClassDalteria>>getClassDalteriaListAlt(@Url String url, @QueryMap Map<String, Object> param);

    //推荐订阅
    @GET
    y<RecommSubBean>getRecommSub(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<VolunteerSeekBean>getVolunteerSeek(@Url String url, @QueryMap Map<String, Object> param);
    //获得订阅新闻
    @GET
    y<SubscribeNewsBean>getSubscribeNews(@Url String url, @QueryMap Map<String, Object> param);
    @GET
    y<LinkListDataResult>getLinkList(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<LinkGridSortResult>getLinkGridSort(@Url String url, @QueryMap Map<String, Object> param);

    @GET
    y<ChannelSubscribeBean>getChannelSubscribe(@Url String url, @QueryMap Map<String, Object> param);

    // 查询城市
    @GET
    y<CityBean>getCity(@Url String url, @QueryMap Map<String, Object> param);
    // 查询我的订阅
    @GET
    y<MySubscribeListBean> getMySubscribeList(@Url String url, @QueryMap Map<String, Object> param);

}
