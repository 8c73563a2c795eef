/*
 * Bottom share sheet with six platform targets in rows of three, plus a cancel bar. It is built in
 * code when the dialog is constructed. A tap dismisses the sheet, then calls the ShareHelper
 * method matching the tapped index. The helper is created once per dialog with the content to
 * share, so each dialog shares exactly one item.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalteria.android.util.ShareHelper;

/**
 * 分享面板：从底部弹出，列出微信、朋友圈、QQ、QQ空间、微博、钉钉，点哪个就通过 {@link ShareHelper} 分享到哪里。
 */
public class ShareDialog extends Dialog {

    /**
     * The order here must match the case numbers in share(): index 0 to 4 map to their cases, and
     * every other index goes to the default case.
     */
    private static final String[] PLATFORMS = {"微信", "朋友圈", "QQ", "QQ空间", "微博", "钉钉"};
    /**
     * With six labels and three columns, buildPanel creates two rows of three equal-width cells.
     */
    private static final int COLUMNS = 3;

    private final ShareHelper helper;

    /**
     * @param description 描述
     * @param title       标题
     * @param url         分享链接
     * @param imageUrl    缩略图地址（空时用应用图标）
     * @param type        分享内容类型（上报用）
     * @param index       分享内容 ID（上报用）
     */
    public ShareDialog(Activity activity, String description, String title, String url, String imageUrl,
                       int type, String index) {
        super(activity);
        // Built before the content view, so the click handlers always find a helper to use.
        helper = new ShareHelper(activity, description, title, url, imageUrl, type, index);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildPanel(activity));
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Full width at the bottom; with the transparent background only the white panel
            // shows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private View buildPanel(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText("分享到");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#666666"));
        title.setPadding(0, (int) (12 * density), 0, (int) (8 * density));
        panel.addView(title);
        LinearLayout row = null;
        for (int i = 0; i < PLATFORMS.length; i++) {
            // A new row starts at indexes 0, 3, 6 and so on. Because index 0 always starts one,
            // row is never null when the item is added.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                panel.addView(row);
            }
            final int which = i;
            TextView item = new TextView(activity);
            item.setText(PLATFORMS[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(0, (int) (16 * density), 0, (int) (16 * density));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first, so whatever the share call opens is not covered by this
                    // sheet.
                    dismiss();
                    share(which);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setPadding(0, (int) (14 * density), 0, (int) (14 * density));
        cancel.setBackgroundColor(Color.parseColor("#F5F5F5"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel);
        return panel;
    }

    private void share(int which) {
        switch (which) {
            case 0:
                helper.shareToWeChat();
                break;
            case 1:
                helper.shareToWeChatMoments();
                break;
            case 2:
                helper.shareToQQ();
                break;
            case 3:
                helper.shareToQZone();
                break;
            case 4:
                helper.shareToWeibo();
                break;
            // Reached for index 5, the last label; any index outside the list would also land
            // here.
            default:
                helper.shareToDingTalk();
                break;
        }
    }

    /** 同 {@link #show()} */
    public void showDialog() {
        show();
    }

    /** 同 {@link #show()} */
    public void open() {
        show();
    }
}
