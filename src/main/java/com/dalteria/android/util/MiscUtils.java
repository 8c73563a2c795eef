/*
 * A set of stateless helpers: date and duration formatting, dp conversion, query-parameter lookup,
 * shareable file URIs and URL origin checks. It also routes a web link to an article screen and
 * sends a share request to a platform-specific helper. handleWebUrl uses getQueryParam to read
 * MediaType and Title. share turns a platform name into a small code, then calls one ShareHelper
 * method, or opens ShareDialog when the name is unknown.
 */
package com.dalteria.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import com.dalteria.android.activity.ArticleJumper;
import com.dalteria.android.bean.news.Article;
import com.dalteria.android.weiget.dialog.ShareDialog;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils {
    /**
     * 格式化日期
     */
    public static String formatDate(long date) {
        // date is epoch milliseconds, formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(date));
    }

    /**
     * dp 转 px
     */
    public static int dpToPx(int dp, Context context) {
        // The cast truncates. At density 1.5, 10 dp gives 15, but at density 1.33 it gives 13.3,
        // which becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId is called twice. When it returns null, a fixed 15-character string is
        // returned instead.
        String deviceId = tm.getDeviceId() != null ? tm.getDeviceId() : "000000000000000";
        return deviceId;
    }

    /**
     * 去除url中的qq
     */
    public static String removeDoubleQ(String src) {
        // Removes every pair of q letters in either case, scanning left to right without overlap.
        // So aQqb becomes ab, and qqq becomes q.
        src = src.replaceAll("(?i)[q]{2}","");
        LogUtil.d("devtag","src="+src);
        return src;
    }

    /**
     * 时长格式化
     * @param duration
     * @return
     */
    public static String formatDuration(int duration){
        // duration is in seconds, and minutes are not capped at 59. Example: 3725 gives 3725 % 60
        // = 5 seconds and 3720 / 60 = 62 minutes, returned as 62'05''.
        int temp_sec = duration%60;
        String mSecond = temp_sec <10?"0"+temp_sec+"''":temp_sec+"''";
        int temp_min = (duration - temp_sec)/60;
        String mMinute = temp_min <10?"0"+temp_min+"'":temp_min+"'";
        return mMinute+mSecond;
    }

    /**
     * 获取地址中的参数
     * @param params 地址中参数字符串
     * @param key 参数 key
     * @return 参数值
     */
    public static String getQueryParam( String params, String key ) {
        // Finds key=value at the start or after an &, taking the value up to the next &. With
        // Title=abc&MediaType=2 and key MediaType the match is 2, and it then passes through
        // TextConverter.convert twice. An absent key returns an empty string.
        String regex = "(^|&)" + key + "=([^&]*)(&|$)";
        Pattern p = Pattern.compile( regex );
        Matcher m = p.matcher( params );
        String value = "";
        if( m.find()){
            value = TextConverter.convert( TextConverter.convert( m.group( 2 ) ) );
        }
        return value;
    }

    /**
     * 交给其他应用的文件地址：7.0 及以上 file:// 地址不能出本应用，改用 FileProvider 的地址
     */
    public static Uri getShareUri(Context context, File file) {
        // The authority is the package name plus .provider, so it must match the FileProvider
        // authority the app declares.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file)
                : Uri.fromFile(file);
    }

    /**
     * 判断链接与基准地址是否同源（主机、协议、端口相同）
     */
    public static boolean isSameOrigin(String base, String url) {
        if (base == null || url == null) {
            return false;
        }
        Uri a = Uri.parse(base);
        Uri b = Uri.parse(url);
        // A base without a host never matches. Scheme comparison is case-sensitive. getPort
        // returns -1 when no port is written, so an explicit :443 differs from an omitted port.
        return a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && TextUtils.equals(a.getScheme(), b.getScheme()) && a.getPort() == b.getPort();
    }

    /**
     * Reads the numeric article id from the last path segment before any query. It builds an
     * Article from that id and the query's MediaType and Title, then opens it with ArticleJumper
     * unless the id equals itemId. It returns true whether or not it jumped, and false on any
     * exception, such as a non-numeric id.
     */
    public static boolean handleWebUrl(Context context, WebView view, String url,final int itemId) {
        try {
            String decodedUrl = URLDecoder.decode(url, "UTF-8");

            // The query comes from the raw url, but the id comes from the decoded copy. Without a
            // ?, indexOf gives -1 and the whole url is used as the query.
            String query = url.substring(url.indexOf("?") + 1);
            String mediaType = getQueryParam(query, "MediaType");
            String title = getQueryParam(query, "Title");

            int id = 0;
            if(decodedUrl.contains("?")){
                int index = decodedUrl.indexOf("?");
                String lefturl = decodedUrl.substring(0, index);
                int start = lefturl.lastIndexOf("/");
                // Example: a/b/123?x=1 gives lefturl a/b/123, start at its last slash, and id 123.
                id = Integer.parseInt(decodedUrl.substring(start + 1, index));
            }else{
                int index = decodedUrl.lastIndexOf("/");
                id = Integer.parseInt(decodedUrl.substring(index + 1,
                        decodedUrl.length()));
            }

            Article article = new Article();
            article.setUrl(url);
            article.setId(id);
            article.setTitle(title);
            if (mediaType != null && mediaType.length() > 0) {
                // MediaType sets both the media type and the type. A non-numeric value throws, and
                // the method returns false.
                article.setMediaType(Integer.parseInt(mediaType));
                article.setType(Integer.parseInt(mediaType));
            }

            if (itemId != id) {
                ArticleJumper jumper = new ArticleJumper(article, context, "", (long) id);
                jumper.jump();
                view.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only the text after the last slash of platform selects the target. A missing description
     * falls back to the share URL's host, or to empty text when the URL does not parse. A missing
     * title falls back to that description.
     */
    public static void share(Activity activity, String platform, String title, String description,
                             String shareUrl, String imageUrl, int id, String token) {
        URL url = null;
        try {
            url = new URL(shareUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        description = description != null && description.length() != 0 ? description : (url != null ? url.getHost() : "");
        String shareUrlTitle = title != null && title.length() != 0 ? title : description;
        String platformName = platform.substring(platform.lastIndexOf("/") + 1, platform.length());
        ShareHelper helper = new ShareHelper(activity, shareUrlTitle, description, shareUrl, imageUrl, id, token);
        // Each of the six known names maps to a code from 0 to 5, and the second switch calls
        // exactly one ShareHelper method for it. An unknown name leaves the code at -1, which
        // reaches the default branch and opens ShareDialog.
        byte flag = -1;
        switch (platformName) {
            case "QQZone":
                flag = 4;
                break;
            case "WeChat":
                flag = 0;
                break;
            case "QQ":
                flag = 3;
                break;
            case "Weibo":
                flag = 1;
                break;
            case "DingDing":
                flag = 5;
                break;
            case "WeChatMoments":
                flag = 2;
                break;
        }

        switch (flag) {
            case 0:
                helper.shareToWeChat();
                break;
            case 1:
                helper.shareToWeibo();
                break;
            case 2:
                helper.shareToWeChatMoments();
                break;
            case 3:
                helper.shareToQQ();
                break;
            case 4:
                helper.shareToQZone();
                break;
            case 5:
                helper.shareToDingTalk();
                break;
            default:
                ShareDialog shareDialog = new ShareDialog(activity, shareUrlTitle, description, shareUrl, imageUrl, id, token);
                shareDialog.open();
        }
    }
}
