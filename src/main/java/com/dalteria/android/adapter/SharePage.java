/*
 * Prepares one web link, with title, description and thumbnail, and shares it to QQ, Qzone,
 * WeChat, WeChat Moments, Weibo or DingTalk through the UMeng ShareAction API. The constructors
 * fill the fields and then call setWeb, and each share method sends that same UMWeb object with
 * the shared listener. When a share succeeds, postType decides what follows: 0 posts the share
 * through LoginTask and shows a points toast or a success toast when the server answers, and 1
 * shows a success toast at once and reports the share through ShareTask. Both tasks read typevalue
 * and index from the enclosing object on a background thread.
 */
package com.dalteria.android.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.bean.share.ShareBean;
import com.dalteria.android.newparam.ShareParam;
import com.dalteria.android.bean.share.PostShareRe;
import com.dalteria.android.util.CommonMethod;
import com.dalteria.android.weiget.ToastUtil;
import com.totyu.lib.communication.http.JSONAccessor;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePage {

	/**
	 * Must be an Activity because ShareAction is built from it; it is also used for toasts and as
	 * the request context in both tasks.
	 */
	private Activity context;
    private String description;
    private UMImage image;
    private UMWeb web;
    private String Title; 
    private String  ShareUrl;
    private int typevalue;
    private String index;
    /**
     * Only set by the eight-argument constructor; the seven-argument one leaves it at 0. A value
     * other than 0 or 1 means a successful share triggers nothing.
     */
    private int postType = 0;
    private UMShareListener umShareListener = new UMShareListener() {
        // Kept between callbacks: for a platform not listed in the switch, the default branch
        // leaves the value from an earlier share, or null on the first one.
        private String shareType;
		@Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        
        @Override
        public void onResult(SHARE_MEDIA share_media) {
        	
        	// In this mode WeChat and Moments both report "2", QQ and Qzone both report "1", Weibo
        	// "4" and DingTalk "5"; no toast shows until LoginTask gets a result.
        	if (postType==0) {
        		switch (share_media) {
                case WEIXIN:
                	shareType = "2";
                	break;
                case WEIXIN_CIRCLE:
                	shareType = "2";
                    break;
                case QQ:
                	shareType = "1";
                	break;
                case QZONE:
                	shareType = "1";
                	break;
                case SINA:
                	shareType = "4";
                	break;
                case DINGTALK:
                	shareType = "5";
                    break;
                default:
                	break;
                }
        		// The share type is passed as the task's only parameter and read as params[0].
        		new LoginTask("https://cmsweb.example/api/Article/PostShare",share_media).execute(shareType);
        		return;
			}else if (postType==1) {
				// This mapping differs from mode 0: Moments is "3", QQ is "0", Qzone "1", WeChat
				// "2", Weibo "4", DingTalk "5".
				switch (share_media) {
	            case WEIXIN:
	            	shareType = "2";
	            	break;
	            case WEIXIN_CIRCLE:
	            	shareType = "3";
	                break;
	            case QQ:
	            	shareType = "0";
	            	break;
	            case QZONE:
	            	shareType = "1";
	            	break;
	            case SINA:
	            	shareType = "4";
	            	break;
	            case DINGTALK:
	            	shareType = "5";
	                break;
	            default:
	            	break;
	            }
				// DingTalk gets a Chinese display name; other platforms use the SHARE_MEDIA
				// constant's text.
				Toast.makeText(context, (share_media == SHARE_MEDIA.DINGTALK? "钉钉" : share_media) + " 分享成功啦", Toast.LENGTH_SHORT).show();
				new ShareTask(shareType).execute();
			}
        	
        }
        
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Failure and cancel only show a toast; neither task runs, so nothing is reported to
            // the server.
            Toast.makeText(context, (share_media == SHARE_MEDIA.DINGTALK? "钉钉" : share_media) + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(context, (share_media == SHARE_MEDIA.DINGTALK? "钉钉" : share_media) + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Reports a share in mode 1; the session token and authorization code go in the query string,
     * and the item and share type go in a JSON body.
     */
    private class ShareTask extends AsyncTask<Void, Void, ShareBean> {
    	String shareType;
    	public ShareTask(String shareType) {
    		this.shareType = shareType;
		}
        @Override
        protected void onPostExecute(ShareBean shareBean) {
            super.onPostExecute(shareBean);
            
        }
        
        @Override
        protected ShareBean doInBackground(Void... arg0) {
            JSONAccessor accessor = new JSONAccessor(context, 5);
            String url = "https://plugsapi.example/api/Share/Share"
			             + "?Token=" + UserManager.getInstance().getSessionId()
			             + "&AuthorizationCode=" + "YOUR_AUTHORIZATION_CODE";
			JSONObject jsonObject = new JSONObject();
			// If a put fails, the trace is printed and the request is still sent with the fields
			// added so far.
			try {
				jsonObject.put("dataType",typevalue);
				jsonObject.put("dataKeyID",index);
				jsonObject.put("shareType",shareType);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			String json = jsonObject.toString();
        	// Runs the network request on the background thread, so doInBackground must stay off
        	// the main thread.
        	ShareBean requestraw = accessor.requestraw(url, json, ShareBean.class);
            return requestraw;
        }
        
    }
     
    public SharePage(Activity context, String description, String Title, String ShareUrl, String ImgUrl,int typevalue,String index) {
        this.context = context;
        // An empty or null description falls back to the title, so the shared card always has some
        // description text when the title is set.
        if(description==null||description.length()==0)
        	this.description= Title;
        else
            this.description = description;
        this.Title= Title;
        this.ShareUrl=ShareUrl;
        this.typevalue=typevalue;
        this.index=index;
        // With no image URL the app launcher icon becomes the thumbnail; otherwise the URL is
        // used, after the fix-up below.
        if(ImgUrl==null||ImgUrl.length()==0)
        	 image = new UMImage(context, R.drawable.ic_launcher);
        else {
        	// A value that does not start with "http:" or "https:" is treated as a path on the CMS
        	// file host and gets the host prepended; for example, "/img/a.jpg" becomes the host
        	// followed by "/img/a.jpg".
        	if(!ImgUrl.startsWith("http:") && !ImgUrl.startsWith("https:")){
    			ImgUrl="https://cmsfile.example"+ImgUrl;
    	   	 	image = new UMImage(context, ImgUrl);
    	   	 }else
    	 	   	image = new UMImage(context, ImgUrl);
		}
        // Has to run after the fields above are set, since setWeb reads ShareUrl, Title, image and
        // description.
        setWeb();
    }
    
    /**
     * Same setup as the seven-argument constructor, plus postType, which chooses the follow-up
     * after a successful share.
     */
    public SharePage(Activity context, String description, String Title, String ShareUrl, String ImgUrl,int typevalue,String index,int postType) {
    	this.context = context;
    	this.postType=postType;
    	if(description==null||description.length()==0)
    		this.description= Title;
    	else
    		this.description = description;
    	this.Title= Title;
    	this.ShareUrl=ShareUrl;
    	this.typevalue=typevalue;
    	this.index=index;
    	if(ImgUrl==null||ImgUrl.length()==0)
    		image = new UMImage(context, R.drawable.ic_launcher);
    	else {
    		if(!ImgUrl.startsWith("http:") && !ImgUrl.startsWith("https:")){
    			ImgUrl="https://cmsfile.example"+ImgUrl;
    	   	 	image = new UMImage(context, ImgUrl);
    	   	 }else
    	 	   	image = new UMImage(context, ImgUrl);
    	}
    	setWeb();
    }
    
    private void setWeb() {
        // Built once per SharePage and reused by every share method, so changing the fields later
        // has no effect unless setWeb runs again.
        web = new UMWeb(ShareUrl);
        web.setTitle(Title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(description);//描述
	}

	//QQ好友分享
	public void shareqq() {
		
        // Each share method differs only in the platform; the outcome comes back through
        // umShareListener.
        new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }
	
	//QQ空间分享
	public void shareqzone() {
        new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
    }
	
	//微信好友分享
	public void sharewx() {
    	
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
        
    }
        
	//微信朋友圈分享
	public void sharewxcircle() {
        new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share();
        
    }
	
	//新浪微博分享
	public void shareSina(){
		// Weibo is the only target that also gets the title as plain text, beside the link media.
		new ShareAction(context)
        .setPlatform(SHARE_MEDIA.SINA)
        .withText(Title)
        .setCallback(umShareListener)
        .withMedia(web)
        .share();
	}
	
	//钉钉分享
	public void shareDingDing(){
		// Installation is checked first; when DingTalk is missing, no share is attempted and no
		// listener callback fires.
		final IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID", false);
		 boolean ddInstalled = iddShareApi.isDDAppInstalled();
		 if(ddInstalled){
			 new ShareAction(context).setPlatform(SHARE_MEDIA.DINGTALK)
		       .setCallback(umShareListener)
		       .withMedia(web)
		       .share();
		 }else{
			 // A duration of 0 is Toast.LENGTH_SHORT.
			 Toast.makeText(context, "请安装钉钉客户端", 0).show();
		 }
	}
	
	/**
	 * Posts a share in mode 0 with user id, token, device id and share type, then turns the server
	 * reply into a toast.
	 */
	private class LoginTask extends AsyncTask<String,Void,PostShareRe> {
		private String mUrl;
		SHARE_MEDIA platform;
		public LoginTask(String shareUrl,SHARE_MEDIA platform) {
			this.mUrl = shareUrl;
			this.platform = platform;
		}
	
		@Override
		protected PostShareRe doInBackground(String... params) {
			ShareParam Param = new ShareParam();
			Param.setTypeValue(typevalue);
			Param.setTypeIndex(index);
			Param.setUserIdx(String.valueOf(UserManager.getInstance().getUserId()));
			Param.setToken(UserManager.getInstance().getSessionId());
			Param.setDeviceKey(CommonMethod.getDeviceId(context));
			// The share type comes from execute(shareType); a null value there is passed on
			// unchanged.
			Param.setShareType(params[0]);
			Param.setNewspaperGroupIdx(Integer.parseInt("8908"));
			JSONAccessor apiAccessor = new JSONAccessor(context,1);
			PostShareRe Result = apiAccessor.execute(mUrl,Param , PostShareRe.class);
			return Result;
		}
		
		@Override
		protected void onPostExecute(PostShareRe result) {
			super.onPostExecute(result);
			// A null or unsuccessful result shows no toast at all; a positive integral shows the
			// points toast instead of the plain success toast.
			if (result!=null && result.isResult()) {
				if(result.getIntegral()>0){
					ToastUtil.makeIntegralToast(context,R.drawable.icon_toast_fxxw, "分享新闻",result.getIntegral()).show();
					
				}else{
					Toast.makeText(context, (platform == SHARE_MEDIA.DINGTALK? "钉钉" : platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
