/*
 * Shows long text shrunk to four lines ending in an ellipsis and an expand label, or in full
 * ending in a collapse label, and switches when the label is tapped. updateForRecyclerView or any
 * of its aliases stores the text, a width and a state, then calls render, which measures the text
 * with StaticLayout at that width and writes the result with setText. toggle flips the stored
 * state, renders again and then notifies both listener kinds. The label is tappable because each
 * constructor installs LinkMovementMethod.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的长文本：收起时最多显示 {@link #MAX_LINES_SHRINK} 行，末尾带“…全文”；展开后显示全部，末尾带“收起”。
 * 点“全文”/“收起”切换，并通知监听器。文字按调用方给出的宽度断行（列表项复用时视图可能还未量好）。
 */
public class ExpandableTextView extends TextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;
    public static final int MAX_LINES_SHRINK = 4;

    private static final String ELLIPSIS = "…";
    private static final String TO_EXPAND = "全文";
    private static final String TO_SHRINK = " 收起";

    /** 展开/收起回调 */
    public interface OnExpandListener {
        void onExpand(ExpandableTextView view);

        void onShrink(ExpandableTextView view);
    }

    /** 同 {@link OnExpandListener}，收起回调名为 onCollapse */
    public interface ExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    /**
     * Full text as last given; render builds from this, never from the truncated text on screen.
     */
    private CharSequence originText = "";
    /**
     * Width from the caller; 0 or less makes textWidth fall back to getWidth().
     */
    private int layoutWidth;
    private int expandState = STATE_SHRINK;
    private OnExpandListener onExpandListener;
    private ExpandListener expandListener;
    private int toggleColor = Color.parseColor("#3F7FBF");

    public ExpandableTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setExpandListener(OnExpandListener listener) {
        onExpandListener = listener;
    }

    public void setExpandListener(ExpandListener listener) {
        expandListener = listener;
    }

    public void setToggleColor(int color) {
        toggleColor = color;
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * 设置文字。
     *
     * @param text        全文
     * @param futureWidth 本控件将占的宽度（像素），0 或以下时用当前宽度
     * @param expandState {@link #STATE_SHRINK} 或 {@link #STATE_EXPAND}
     */
    public void updateForRecyclerView(CharSequence text, int futureWidth, int expandState) {
        originText = text == null ? "" : text;
        layoutWidth = futureWidth;
        // Any state other than STATE_EXPAND, including unknown values, is stored as STATE_SHRINK.
        this.expandState = expandState == STATE_EXPAND ? STATE_EXPAND : STATE_SHRINK;
        render();
    }

    /** 同 {@link #updateForRecyclerView} */
    public void setContent(CharSequence text, int futureWidth, int expandState) {
        updateForRecyclerView(text, futureWidth, expandState);
    }

    /** 同 {@link #updateForRecyclerView} */
    public void updateText(CharSequence text, int futureWidth, int expandState) {
        updateForRecyclerView(text, futureWidth, expandState);
    }

    /** 同 {@link #updateForRecyclerView} */
    public void setContentText(CharSequence text, int futureWidth, int expandState) {
        updateForRecyclerView(text, futureWidth, expandState);
    }

    /** 同 {@link #updateForRecyclerView} */
    public void bindText(CharSequence text, int futureWidth, int expandState) {
        updateForRecyclerView(text, futureWidth, expandState);
    }

    private int textWidth() {
        // Example: layoutWidth 720 with 16 px padding on each side leaves 688 px for text; an
        // unmeasured view with no layoutWidth gives 0.
        int w = layoutWidth > 0 ? layoutWidth : getWidth();
        return Math.max(0, w - getPaddingLeft() - getPaddingRight());
    }

    @SuppressWarnings("deprecation")
    private StaticLayout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    private void render() {
        int width = textWidth();
        // With no usable width nothing can be measured, so the plain text is shown with no label.
        if (width <= 0) {
            setText(originText);
            return;
        }
        StaticLayout full = layoutOf(originText, width);
        // Text that fits in four lines gets no toggle label in either state.
        if (full.getLineCount() <= MAX_LINES_SHRINK) {
            setText(originText);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (expandState == STATE_EXPAND) {
            sb.append(originText);
            appendToggle(sb, TO_SHRINK);
        } else {
            // 取前 MAX_LINES_SHRINK 行，再从末尾删字，直到加上“…全文”也不超过行数
            int end = full.getLineEnd(MAX_LINES_SHRINK - 1);
            // Starts from the offset just past the fourth line; each pass lays the candidate out
            // again, so cost grows with the characters removed, and if end reaches 0 only the
            // ellipsis and label remain.
            while (end > 0) {
                SpannableStringBuilder probe = new SpannableStringBuilder(originText.subSequence(0, end))
                        .append(ELLIPSIS).append(TO_EXPAND);
                // Example: when the fourth line is already full, adding the ellipsis and label
                // wraps to a fifth line, so characters are dropped one at a time until the tail
                // fits on line four.
                if (layoutOf(probe, width).getLineCount() <= MAX_LINES_SHRINK) break;
                end--;
            }
            sb.append(originText.subSequence(0, end)).append(ELLIPSIS);
            appendToggle(sb, TO_EXPAND);
        }
        setText(sb);
    }

    private void appendToggle(SpannableStringBuilder sb, String label) {
        int start = sb.length();
        sb.append(label);
        // The span calls toggle when tapped; updateDrawState reads toggleColor each time the label
        // is drawn, and turns off the link underline.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                toggle();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(toggleColor);
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** 在展开和收起之间切换 */
    public void toggle() {
        // render runs before the listeners, so a listener reading the view sees the new text and
        // state; OnExpandListener is told before ExpandListener.
        if (expandState == STATE_SHRINK) {
            expandState = STATE_EXPAND;
            render();
            if (onExpandListener != null) onExpandListener.onExpand(this);
            if (expandListener != null) expandListener.onExpand(this);
        } else {
            expandState = STATE_SHRINK;
            render();
            if (onExpandListener != null) onExpandListener.onShrink(this);
            if (expandListener != null) expandListener.onCollapse(this);
        }
    }
}
