/*
 * Lays out ServiceLink items as rows of COLUMNS equal-width cells inside this vertical layout.
 * setData copies the list and an optional theme colour, then calls rebuild. rebuild drops all old
 * views and builds each cell with createCell. A cell reads its follow state once, when it is
 * built, so a changed follow state shows only after setData runs again. Cell and button clicks go
 * to the two listeners, which are read at click time and so may be set before or after setData.
 */
package com.dalteria.android.weiget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.bean.news.ServiceLink;

import java.util.ArrayList;
import java.util.List;

/**
 * 政企号宫格：每行 {@link #COLUMNS} 个，每格是图标、名称和“关注”按钮（已关注的显示“已关注”）。
 * 点格子通知 ItemClickListener；点“关注”先问 LoginListener（由它检查登录并完成关注）。
 */
public class ZhengQiGridLinearLayout extends LinearLayout {

    public static final int COLUMNS = 3;

    public interface ItemClickListener {
        void onItemClick(ServiceLink link, int position);
    }

    public interface LoginListener {
        /** 点了未关注项的“关注”；返回是否已登录 */
        boolean onLoginRequired(int serviceId, int position);
    }

    /**
     * The layout's own copy of the last setData list. Positions passed to the listeners index into
     * it.
     */
    private final List<ServiceLink> links = new ArrayList<>();
    private String themeColor = "#E76414";
    private ItemClickListener itemClickListener;
    private LoginListener loginListener;

    public ZhengQiGridLinearLayout(Context context) {
        this(context, null);
    }

    public ZhengQiGridLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setZhengQiListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /** 用这组服务号重排宫格，按钮用主题色 */
    public void setData(List<ServiceLink> data, String themeColor) {
        links.clear();
        if (data != null) links.addAll(data);
        // A null or empty colour keeps the previous one, starting with #E76414.
        if (themeColor != null && themeColor.length() > 0) this.themeColor = themeColor;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < links.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 shares each row equally among its slots.
            row.addView(createCell(links.get(i), i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // 末行补空位，使各格等宽
        if (row != null) {
            // Fillers keep the last row at COLUMNS slots. For example, 5 links leave k = 2 and add
            // one 1px filler, while 3 or 6 links give k = 0 and add none. An empty list builds no
            // row at all.
            for (int k = links.size() % COLUMNS; k != 0 && k < COLUMNS; k++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
            }
        }
    }

    private View createCell(final ServiceLink link, final int position) {
        float density = getResources().getDisplayMetrics().density;
        int color = parseColor(themeColor);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (8 * density);
        cell.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = (int) (48 * density);
        cell.addView(icon, new LayoutParams(size, size));
        // A null or empty image URL shows the default image directly. Otherwise Glide shows the
        // default image as a placeholder while it loads.
        if (link.getImageFile() != null && link.getImageFile().length() > 0) {
            Glide.with(getContext()).load(link.getImageFile()).placeholder(R.mipmap.default_image).into(icon);
        } else {
            icon.setImageResource(R.mipmap.default_image);
        }

        TextView name = new TextView(getContext());
        name.setText(link.getName());
        name.setSingleLine(true);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setTextColor(Color.parseColor("#333333"));
        name.setGravity(Gravity.CENTER);
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = (int) (4 * density);
        cell.addView(name, nameLp);

        TextView follow = new TextView(getContext());
        follow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        follow.setGravity(Gravity.CENTER);
        int fp = (int) (10 * density);
        follow.setPadding(fp, (int) (2 * density), fp, (int) (2 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(10 * density);
        // A followed item gets a grey outline and no click listener. Its button is then not
        // clickable, so a tap on it reaches the cell's item click instead.
        if (link.isFollow()) {
            follow.setText("已关注");
            follow.setTextColor(Color.parseColor("#999999"));
            // The outline is (int) density pixels wide, for example 3px at density 3.0 and 1px at
            // 1.5.
            bg.setStroke((int) density, Color.parseColor("#999999"));
        } else {
            follow.setText("+关注");
            follow.setTextColor(color);
            bg.setStroke((int) density, color);
            follow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is cast to int, and the returned boolean is not used here. Following
                    // and any refresh are left to the listener.
                    if (loginListener != null) loginListener.onLoginRequired((int) link.getId(), position);
                }
            });
        }
        follow.setBackground(bg);
        LayoutParams followLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        followLp.topMargin = (int) (4 * density);
        cell.addView(follow, followLp);

        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(link, position);
            }
        });
        return cell;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unknown colour string, and that is
     * turned into the default orange.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#E76414");
        }
    }
}
