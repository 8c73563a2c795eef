/*
 * Builds Toast objects without showing them. Plain text toasts come from makeText, whose overloads
 * all end in the CharSequence version. The points toast uses a custom view built in code. Every
 * builder uses the application context when there is one, and the String points overload only
 * parses its argument before delegating to the int one.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示工具：普通文字提示，以及带图标和“+N积分”的积分提示。
 * 调用处用过多种名字（makeToast、fromResource、makeTip……），它们都是下面两种提示之一。
 */
public class ToastUtil {

    private ToastUtil() {
    }

    /** 文字提示（短时） */
    public static Toast makeText(Context context, CharSequence text) {
        // A null text becomes an empty string. Using the application context means the Toast does
        // not hold the Activity that was passed in.
        return Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text == null ? "" : text, Toast.LENGTH_SHORT);
    }

    /** 文字提示（短时），文字取自资源 */
    public static Toast makeText(Context context, int resId) {
        return makeText(context, context.getString(resId));
    }

    /** 文字提示，指定时长 */
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = makeText(context, text);
        // The toast is built short first, then its duration is replaced, for example with
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        return toast;
    }

    /**
     * 积分提示：图标 + 文字 + “+N积分”，居中显示。
     *
     * @param iconRes  图标资源
     * @param text     做了什么（如“发表评论”）
     * @param integral 得到的积分，0 或以下时只显示文字
     */
    public static Toast makeIntegralToast(Context context, int iconRes, CharSequence text, int integral) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(app);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        ImageView icon = new ImageView(app);
        icon.setImageResource(iconRes);
        box.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(app);
        title.setTextColor(Color.WHITE);
        title.setText(text);
        title.setGravity(Gravity.CENTER);
        box.addView(title);
        // With 0 or fewer points the "+N" line is left out. For example, 5 adds a yellow line
        // "+5积分" under the title.
        if (integral > 0) {
            TextView points = new TextView(app);
            points.setTextColor(Color.parseColor("#FFD54F"));
            points.setText("+" + integral + "积分");
            points.setGravity(Gravity.CENTER);
            box.addView(points);
        }
        Toast toast = new Toast(app);
        toast.setView(box);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A custom view toast is centred on screen instead of shown at the default bottom
        // position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeIntegralToast(Context context, int iconRes, CharSequence text, String integral) {
        int n = 0;
        try {
            // Surrounding spaces are trimmed, so " 12 " gives 12. Null, or text such as "abc",
            // gives 0, which shows the title only.
            n = integral == null ? 0 : Integer.parseInt(integral.trim());
        } catch (NumberFormatException ignored) {
            // 非数字积分按 0 处理
        }
        return makeIntegralToast(context, iconRes, text, n);
    }
}
