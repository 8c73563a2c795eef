/*
 * Thin front end over CommentDialog.Builder for the loading dialog and the bottom option sheet.
 * Setters forward to the wrapped builder, and every create/build call delegates to its
 * createLoadingDialog or createActionSheet. So layout, defaults and the empty-list fallback come
 * from there.
 */
package com.dalteria.android.weiget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import java.util.List;

/**
 * 加载框和选项表（同 {@link CommentDialog} 生成的一样）。选项为空时用“拍照 / 从相册选择”。
 */
public class DialogFactory {

    /**
     * No instances; only the nested builder is used.
     */
    private DialogFactory() {
    }

    /** 选项表的回调：第几项、项的文字 */
    public interface OnOptionSelectedListener {
        void onOptionSelected(int position, String option);
    }

    public static class LoadingDialogBuilder {
        private final CommentDialog.Builder builder;

        public LoadingDialogBuilder(Context context) {
            builder = new CommentDialog.Builder(context);
        }

        public LoadingDialogBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public LoadingDialogBuilder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /**
         * Adapts the option listener to the action-sheet listener. A null listener is accepted,
         * and option clicks then only close the sheet.
         */
        public LoadingDialogBuilder setOnOptionSelectedListener(final OnOptionSelectedListener listener) {
            builder.setActionListener(new CommentDialog.ActionDialogListener() {
                @Override
                public void onItemClick(int position, String text) {
                    if (listener != null) listener.onOptionSelected(position, text);
                }
            });
            return this;
        }

        /** 转圈的加载框 */
        public Dialog createLoadingDialog(Context context) {
            return builder.createLoadingDialog(context);
        }

        /** 同 {@link #createLoadingDialog} */
        public Dialog create(Context context) {
            return createLoadingDialog(context);
        }

        /** 同 {@link #createLoadingDialog} */
        public Dialog build(Context context) {
            return createLoadingDialog(context);
        }

        /** 底部选项表 */
        public Dialog createOptionDialog(Activity activity, List<String> options) {
            // Options go straight to createActionSheet, which supplies the two default labels when
            // the list is null or empty.
            return builder.createActionSheet(activity, options);
        }

        /** 同 {@link #createOptionDialog} */
        public Dialog build(Activity activity, List<String> options) {
            return createOptionDialog(activity, options);
        }
    }
}
