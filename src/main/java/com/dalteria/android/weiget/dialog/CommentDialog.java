/*
 * Builds the app's dialogs entirely in code from one Builder: alerts, a comment box, a bottom
 * action sheet, loading and upload boxes, and a pay-type picker. Setters store title, message,
 * buttons, cancelable and listeners in the builder. Each create method then lays out rounded white
 * cards with shared view helpers and sizes the window. Click handlers read the builder's listener
 * fields when clicked, not when the dialog is built. So a listener set after create still receives
 * the clicks.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalteria.android.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用里的通用对话框，由 {@link Builder} 生成：
 * <ul>
 * <li>提示框：标题、内容、确定/取消按钮（create / build / createDialog）；</li>
 * <li>评论框：输入评论后“发表”（设了 CommentCallback 的 create，或 createCommentDialog）；</li>
 * <li>底部动作表：一列选项（createActionSheet / createListDialog / createActionDialog）；</li>
 * <li>加载框、上传进度框（createLoadingDialog / createProgressDialog / createUploadDialog）；</li>
 * <li>支付方式框：微信 / 支付宝（create / build 带支付参数）。</li>
 * </ul>
 */
public class CommentDialog extends Dialog {

    /**
     * The window background is made transparent so that only the rounded cards, or the dark
     * progress box, show around the content.
     */
    public CommentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 评论框的回调：收到评论内容
     */
    public interface CommentCallback {
        void onComment(String content);
    }

    /**
     * 动作表的回调：第几项、项的文字
     */
    public interface ActionDialogListener {
        void onItemClick(int position, String text);
    }

    /** 支付方式框的回调 */
    public interface PayTypeListener {
        void onAlipaySelected();

        void onWechatSelected();
    }

    /**
     * One builder can produce several dialogs. They all read the same title, message and listener
     * fields, so a value set for one dialog also appears in later ones.
     */
    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Applied only by the alert and the progress dialogs; the comment box, action sheet and
         * pay picker do not call setCancelable.
         */
        private boolean cancelable = true;
        private CommentCallback commentCallback;
        private ActionDialogListener actionListener;
        private PayTypeListener payTypeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            return setTitle(context.getText(resId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int resId) {
            return setMessage(context.getText(resId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(resId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(resId), listener);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCommentCallback(CommentCallback callback) {
            commentCallback = callback;
            return this;
        }

        public Builder setActionListener(ActionDialogListener listener) {
            actionListener = listener;
            return this;
        }

        public Builder setPayTypeListener(PayTypeListener listener) {
            payTypeListener = listener;
            return this;
        }

        // ---------------- 提示框 / 评论框 ----------------

        /** 设了评论回调时生成评论框，否则生成提示框 */
        public CommentDialog create(Context ctx) {
            // The comment box takes precedence: if a CommentCallback is set, any buttons set on
            // the builder are not shown.
            return commentCallback != null ? createCommentDialog(ctx) : createAlert(ctx);
        }

        /**
         * Card layout, top to bottom: optional title, optional centered message, a divider, then a
         * row of equal-width buttons. An empty title or message adds no view at all.
         */
        private CommentDialog createAlert(Context ctx) {
            final CommentDialog dialog = new CommentDialog(ctx);
            LinearLayout box = card(ctx);
            if (!TextUtils.isEmpty(title)) box.addView(titleView(ctx, title));
            if (!TextUtils.isEmpty(message)) {
                TextView msg = text(ctx, message, 15, Color.parseColor("#444444"));
                msg.setPadding(dp(ctx, 20), dp(ctx, 8), dp(ctx, 20), dp(ctx, 16));
                msg.setGravity(Gravity.CENTER);
                box.addView(msg);
            }
            LinearLayout buttons = new LinearLayout(ctx);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so it sits on the left and positive on the right when both
            // are set.
            if (negativeText != null) {
                buttons.addView(button(ctx, negativeText, Color.parseColor("#666666"), dialog,
                        negativeListener, DialogInterface.BUTTON_NEGATIVE), weight());
            }
            if (positiveText != null) {
                buttons.addView(button(ctx, positiveText, Color.parseColor("#E76414"), dialog,
                        positiveListener, DialogInterface.BUTTON_POSITIVE), weight());
            }
            // With no buttons set, a single confirm button is added. Its listener is null, so
            // clicking it only dismisses the dialog.
            if (negativeText == null && positiveText == null) {
                buttons.addView(button(ctx, ctx.getString(R.string.confirm), Color.parseColor("#E76414"), dialog,
                        null, DialogInterface.BUTTON_POSITIVE), weight());
            }
            box.addView(divider(ctx));
            box.addView(buttons);
            dialog.setContentView(box);
            dialog.setCancelable(cancelable);
            // For example, on a 1080-pixel-wide screen the card is 864 pixels wide and as tall as
            // its content.
            sizeWindow(dialog, Gravity.CENTER, 0.8f);
            return dialog;
        }

        /** 评论输入框：“发表”时把非空内容交给 CommentCallback */
        public CommentDialog createCommentDialog(final Context ctx) {
            // A missing title falls back to the comment string resource; the hint and the send
            // label are fixed text.
            final CommentDialog dialog = new CommentDialog(ctx);
            LinearLayout box = card(ctx);
            box.addView(titleView(ctx, TextUtils.isEmpty(title) ? ctx.getText(R.string.comment) : title));
            final EditText input = new EditText(ctx);
            input.setId(R.id.comment_input);
            input.setMinLines(3);
            input.setGravity(Gravity.TOP | Gravity.LEFT);
            input.setHint("说点什么吧…");
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            inputLp.setMargins(dp(ctx, 16), dp(ctx, 4), dp(ctx, 16), dp(ctx, 12));
            box.addView(input, inputLp);
            LinearLayout buttons = new LinearLayout(ctx);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            TextView cancel = plainButton(ctx, ctx.getString(R.string.cancel), Color.parseColor("#666666"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView send = plainButton(ctx, "发表", Color.parseColor("#E76414"));
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input is trimmed first, so whitespace-only text counts as empty.
                    String content = input.getText().toString().trim();
                    // Empty input shows a toast and returns, keeping the dialog open with nothing
                    // sent.
                    if (content.length() == 0) {
                        Toast.makeText(ctx, R.string.needcentpn, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog is dismissed before the callback runs, so the callback may open
                    // another dialog without this one on top.
                    dialog.dismiss();
                    if (commentCallback != null) commentCallback.onComment(content);
                }
            });
            buttons.addView(cancel, weight());
            buttons.addView(send, weight());
            box.addView(divider(ctx));
            box.addView(buttons);
            dialog.setContentView(box);
            sizeWindow(dialog, Gravity.CENTER, 0.85f);
            // The keyboard is shown when the window appears, and the window resizes around it so
            // the send row stays visible.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            return dialog;
        }

        // ---------------- 动作表 ----------------

        /** 底部动作表：每项一行，点了把序号和文字交给 ActionDialogListener；items 为空时用“拍照 / 从相册选择” */
        public CommentDialog createActionSheet(Context ctx, List<String> items) {
            final CommentDialog dialog = new CommentDialog(ctx);
            // A null or empty list falls back to the two default labels, in a new list, so the
            // caller's list is never touched.
            List<String> list = items == null || items.isEmpty()
                    ? new ArrayList<>(Arrays.asList("拍照", "从相册选择")) : items;
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(dp(ctx, 8), dp(ctx, 8), dp(ctx, 8), dp(ctx, 8));
            LinearLayout group = card(ctx);
            if (!TextUtils.isEmpty(title)) {
                TextView t = text(ctx, title, 13, Color.parseColor("#999999"));
                t.setGravity(Gravity.CENTER);
                t.setPadding(0, dp(ctx, 10), 0, dp(ctx, 10));
                group.addView(t);
            }
            for (int i = 0; i < list.size(); i++) {
                final int position = i;
                final String label = list.get(i);
                // A divider goes before every row except the first child. If a title is present,
                // the first item is also separated from it.
                if (group.getChildCount() > 0) group.addView(divider(ctx));
                TextView item = plainButton(ctx, label, Color.parseColor("#333333"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Position is the index in the list actually shown, so with the default
                        // labels it is 0 or 1.
                        if (actionListener != null) actionListener.onItemClick(position, label);
                    }
                });
                group.addView(item);
            }
            box.addView(group);
            LinearLayout cancelCard = card(ctx);
            TextView cancel = plainButton(ctx, ctx.getString(R.string.cancel), Color.parseColor("#E76414"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancelCard.addView(cancel);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(ctx, 8);
            box.addView(cancelCard, lp);
            dialog.setContentView(box);
            // Full screen width at the bottom. The transparent window shows the 8dp outer padding
            // as a gap between the two cards.
            sizeWindow(dialog, Gravity.BOTTOM, 1f);
            return dialog;
        }

        /** 同 {@link #createActionSheet} */
        public CommentDialog createListDialog(Context ctx, List<String> items) {
            return createActionSheet(ctx, items);
        }

        /** 同 {@link #createActionSheet} */
        public CommentDialog createActionDialog(Context ctx, List<String> items) {
            return createActionSheet(ctx, items);
        }

        // ---------------- 加载 / 上传进度 ----------------

        /** 转圈的加载框，点外部不消失 */
        public CommentDialog createLoadingDialog(Context ctx) {
            return progressDialog(ctx, "加载中…", false);
        }

        /** 上传进度框：其中 id 为 uploadPercent 的文字显示百分比 */
        public CommentDialog createProgressDialog(Context ctx) {
            return progressDialog(ctx, "正在上传…", true);
        }

        /** 同 {@link #createProgressDialog} */
        public CommentDialog createUploadDialog(Context ctx) {
            return createProgressDialog(ctx);
        }

        /**
         * Dark translucent rounded box with a spinner and a text line below. When withPercent is
         * true, a "0%" line sits between them. The caller updates that line through the
         * uploadPercent id after show().
         */
        private CommentDialog progressDialog(Context ctx, CharSequence label, boolean withPercent) {
            CommentDialog dialog = new CommentDialog(ctx);
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = dp(ctx, 20);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(dp(ctx, 8));
            box.setBackground(bg);
            box.addView(new ProgressBar(ctx));
            if (withPercent) {
                TextView percent = text(ctx, "0%", 14, Color.WHITE);
                percent.setId(R.id.uploadPercent);
                percent.setGravity(Gravity.CENTER);
                box.addView(percent);
            }
            // A message set on the builder replaces the default loading or upload text.
            TextView tip = text(ctx, TextUtils.isEmpty(message) ? label : message, 14, Color.WHITE);
            tip.setGravity(Gravity.CENTER);
            tip.setPadding(0, dp(ctx, 8), 0, 0);
            box.addView(tip);
            dialog.setContentView(box);
            dialog.setCancelable(cancelable);
            // Touching outside never closes it. Back only closes it if the builder's cancelable is
            // true.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        // ---------------- 支付方式 ----------------

        /**
         * 支付方式框：payWays 含 "WX" 时有微信支付，含 "ZFB" 时有支付宝（为空时两者都有）。
         * 设了 PayTypeListener 时选择交给它，否则打开对应的支付页（带 OrderID）。
         */
        public CommentDialog create(final Context ctx, IWXAPI api, List<String> payWays, final String orderId) {
            final CommentDialog dialog = new CommentDialog(ctx);
            // A null or empty payWays shows both rows. Otherwise each row appears only if the list
            // holds exactly "WX" or "ZFB". A non-empty list with neither code leaves just the
            // title and cancel.
            boolean wx = payWays == null || payWays.isEmpty() || payWays.contains("WX");
            boolean zfb = payWays == null || payWays.isEmpty() || payWays.contains("ZFB");
            LinearLayout box = card(ctx);
            box.addView(titleView(ctx, TextUtils.isEmpty(title) ? "选择支付方式" : title));
            if (wx) {
                box.addView(divider(ctx));
                TextView item = plainButton(ctx, "微信支付", Color.parseColor("#333333"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // A PayTypeListener takes over completely; only when none is set does the
                        // click start the pay activity for this order.
                        if (payTypeListener != null) payTypeListener.onWechatSelected();
                        else openPay(ctx, "com.dalteria.android.activity.thirdsdk.FinalPayActivity", orderId);
                    }
                });
                box.addView(item);
            }
            if (zfb) {
                box.addView(divider(ctx));
                TextView item = plainButton(ctx, "支付宝支付", Color.parseColor("#333333"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (payTypeListener != null) payTypeListener.onAlipaySelected();
                        else openPay(ctx, "com.dalteria.android.activity.thirdsdk.ZhiFuBaoPayActivity", orderId);
                    }
                });
                box.addView(item);
            }
            box.addView(divider(ctx));
            TextView cancel = plainButton(ctx, ctx.getString(R.string.cancel), Color.parseColor("#999999"));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            box.addView(cancel);
            dialog.setContentView(box);
            sizeWindow(dialog, Gravity.BOTTOM, 1f);
            return dialog;
        }

        /** 同 {@link #create(Context, IWXAPI, List, String)} */
        public CommentDialog build(Context ctx, IWXAPI api, List<String> payWays, String orderId) {
            return create(ctx, api, payWays, orderId);
        }

        /**
         * The activity is resolved by class name within the context's package, and the order id is
         * passed under the "OrderID" extra.
         */
        private static void openPay(Context ctx, String activityClass, String orderId) {
            Intent intent = new Intent();
            intent.setClassName(ctx, activityClass);
            intent.putExtra("OrderID", orderId);
            ctx.startActivity(intent);
        }

        // ---------------- 视图小工具 ----------------

        private static int dp(Context ctx, float v) {
            // Adding 0.5 before truncating rounds to the nearest pixel. For example, 13dp at
            // density 2.75 is 35.75 + 0.5 = 36.25, giving 36px.
            return (int) (v * ctx.getResources().getDisplayMetrics().density + 0.5f);
        }

        /**
         * Zero width with weight 1 splits a horizontal row equally among all children using it.
         */
        private static LinearLayout.LayoutParams weight() {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        }

        private static LinearLayout card(Context ctx) {
            LinearLayout box = new LinearLayout(ctx);
            box.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(ctx, 8));
            box.setBackground(bg);
            return box;
        }

        private static TextView text(Context ctx, CharSequence s, int sp, int color) {
            TextView t = new TextView(ctx);
            t.setText(s);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            t.setTextColor(color);
            return t;
        }

        private static TextView titleView(Context ctx, CharSequence s) {
            TextView t = text(ctx, s, 17, Color.parseColor("#222222"));
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setGravity(Gravity.CENTER);
            t.setPadding(dp(ctx, 16), dp(ctx, 16), dp(ctx, 16), dp(ctx, 8));
            return t;
        }

        private static View divider(Context ctx) {
            View line = new View(ctx);
            line.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // The line is always 1 raw pixel high, whatever the screen density.
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return line;
        }

        private static TextView plainButton(Context ctx, CharSequence s, int color) {
            TextView b = text(ctx, s, 16, color);
            b.setGravity(Gravity.CENTER);
            b.setPadding(0, dp(ctx, 13), 0, dp(ctx, 13));
            b.setClickable(true);
            return b;
        }

        /**
         * Alert button that reports the given which constant to the listener with this dialog as
         * the DialogInterface.
         */
        private static TextView button(Context ctx, CharSequence s, int color, final CommentDialog dialog,
                                       final DialogInterface.OnClickListener listener, final int which) {
            TextView b = plainButton(ctx, s, color);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it sees the dialog still showing. A
                    // null listener just dismisses.
                    if (listener != null) listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
            return b;
        }

        private static void sizeWindow(Dialog dialog, int gravity, float widthFraction) {
            Window window = dialog.getWindow();
            if (window == null) return;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            // Width is a fraction of the current screen width in pixels; the height follows the
            // content.
            lp.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * widthFraction);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
