/*
 * Shows a centred card with a title and an optional message, built in code without a layout
 * resource. The constructor creates both text views once. showResult then sets the title from the
 * type code, sets or hides the message, and shows the dialog if it is hidden. Calling showResult
 * again on a visible dialog only replaces its text.
 */
package com.dalteria.android.tongdu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 同度号操作结果提示框：1 打榜成功，2 操作未成功（附说明），3 申请已提交（附说明）。
 */
public class TDResultDialog extends Dialog {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;
    public static final int TYPE_SUBMITTED = 3;

    private final TextView titleView;
    private final TextView messageView;

    public TDResultDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = dp(context, 24);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        root.addView(messageView);

        setContentView(root);
        // Without a transparent window background, the default frame would appear behind the
        // rounded white card.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private static int dp(Context context, int value) {
        // Converts dp to pixels, rounding to the nearest: at density 2.625, 10 dp gives 26.25 +
        // 0.5 = 26.75, which truncates to 26 px.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 显示结果
     *
     * @param type    1 打榜成功，2 未成功，3 已提交
     * @param message 说明，可为空
     */
    public void showResult(int type, String message) {
        // Any code other than 1 or 2 falls to the default title, including 3 and unknown values
        // such as 0.
        switch (type) {
            case TYPE_SUCCESS:
                titleView.setText("打榜成功");
                break;
            case TYPE_FAIL:
                titleView.setText("打榜失败");
                break;
            default:
                titleView.setText("提交成功");
                break;
        }
        // Both null and empty messages hide the view, so the card shrinks to the title alone.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(android.view.View.GONE);
        } else {
            messageView.setVisibility(android.view.View.VISIBLE);
            messageView.setText(message);
        }
        if (!isShowing()) {
            show();
        }
    }
}
