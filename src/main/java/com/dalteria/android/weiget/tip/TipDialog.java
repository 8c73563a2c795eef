/*
 * Builds a centered tip box in code and shows it in an untitled Dialog that does not dim the
 * screen behind it. The box is a vertical LinearLayout holding an optional icon and white text
 * over a rounded background. The setters only store fields and return the same instance for
 * chaining. show() reads all of those fields when it is called, so a setting changed after show()
 * takes effect only on the next show(). A main-looper Handler posts dismissRunnable to close the
 * box after AUTO_DISMISS_DELAY, and dismiss() cancels that pending post.
 */
package com.dalteria.android.weiget.tip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的提示框：图标 + 文字，成功时深色底、失败时红色底，可在 {@link #AUTO_DISMISS_DELAY} 毫秒后自动消失。
 * 用法：{@code TipDialog.create(ctx).setMessage("已收藏").setSuccess(true).setIcon(R.mipmap.x).setAutoDismiss(true).show()}。
 */
public class TipDialog {

    public static final long AUTO_DISMISS_DELAY = 1500;

    private final Context context;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * called show().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence message;
    private boolean success = true;
    /**
     * Fraction of the background's opacity: 0.8 becomes (int) (255 * 0.8) = 204.
     */
    private float alpha = 0.8f;
    /**
     * 0 means no icon, and show() then adds no ImageView.
     */
    private int iconRes;
    private boolean autoDismiss = true;
    /**
     * Holds only the latest dialog, because each show() replaces it.
     */
    private Dialog dialog;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TipDialog(Context context) {
        this.context = context;
    }

    public static TipDialog create(Context context) {
        return new TipDialog(context);
    }

    public TipDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public TipDialog setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /** 同 {@link #setSuccess}，并指定底色不透明度（0~1） */
    public TipDialog setSuccessWithAlpha(boolean success, Float alpha) {
        this.success = success;
        // A null alpha keeps the previous value, and other values are clamped: 1.4 becomes 1, and
        // -0.2 becomes 0.
        if (alpha != null) this.alpha = Math.max(0f, Math.min(1f, alpha));
        return this;
    }

    public TipDialog setIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TipDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public void show() {
        // Closes any earlier box of this instance and cancels its timer, so two boxes from one
        // instance never stack.
        dismiss();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // 18 dp converted to pixels: at density 2 this is 36 px.
        int pad = (int) (18 * density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        int base = success ? Color.BLACK : Color.parseColor("#D32F2F");
        // Keeps the base RGB and replaces its alpha: a failure box at alpha 0.8 gets #D32F2F at
        // alpha 204.
        bg.setColor(Color.argb((int) (255 * alpha), Color.red(base), Color.green(base), Color.blue(base)));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            box.addView(icon);
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        box.addView(text);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets only the rounded box show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Removing before posting leaves at most one pending dismiss.
        handler.removeCallbacks(dismissRunnable);
        if (autoDismiss) handler.postDelayed(dismissRunnable, AUTO_DISMISS_DELAY);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 页面已关闭
            }
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
