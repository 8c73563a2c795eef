/*
 * A TextView styled as a red rounded label that starts hidden. The first successful show moves the
 * target into a new FrameLayout, at the target's old index and with its old layout params. The
 * badge then adds itself on top and takes its gravity from badgePosition. After that, show, hide
 * and toggle only change visibility, and setBadgePosition applies the new gravity at once.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标视图某个角上的红底白字小圆标（如评论数、点赞数）。
 * 目标视图会被包进一个 FrameLayout，角标盖在其上。
 */
public class BadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other number falls to the default branch and is treated as
     * top-right.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Becomes true only after attach has wrapped the target, and it is never reset, so the
     * wrapping happens at most once.
     */
    private boolean attached;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        float density = getResources().getDisplayMetrics().density;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // The 16 dp minimum width and the 8 dp corner radius make short text look round and longer
        // text a pill.
        setMinWidth((int) (16 * density));
        int padH = (int) (4 * density);
        setPadding(padH, 0, padH, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#E53935"));
        bg.setCornerRadius(8 * density);
        setBackground(bg);
        setVisibility(GONE);
    }

    public View getTarget() {
        return target;
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
        // Before attaching there are no FrameLayout params to change, so the new position is only
        // stored and is used by attach.
        if (attached) applyPosition();
    }

    public int getBadgePosition() {
        return badgePosition;
    }

    /** 显示角标（第一次调用时挂到目标视图上） */
    public void show() {
        if (!attached) attach();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) hide();
        else show();
    }

    private void attach() {
        // With no target, or a parent that is not a ViewGroup, nothing is attached and attached
        // stays false. A later show then tries again, while this show still sets visibility on a
        // badge that is not in any layout.
        if (target == null) return;
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) parent;
        // The index and params are read before removeView, so the container takes the target's
        // exact slot and size in the parent.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setClipChildren(false);
        group.addView(container, index, lp);
        // Inside the container the target gets WRAP_CONTENT and centre gravity, since its original
        // params now belong to the container.
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        attached = true;
        applyPosition();
    }

    private void applyPosition() {
        // The cast relies on attach having added the badge with FrameLayout params; for that
        // reason this runs only once attached is true.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                break;
        }
        // Setting the params again requests a layout, so the gravity change shows.
        setLayoutParams(lp);
    }
}
