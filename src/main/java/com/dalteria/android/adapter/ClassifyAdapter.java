/*
 * Grid adapter for followed items whose cells are built entirely in code by the nested ViewHolder.
 * getView binds the name and icon and attaches click and long-click listeners on every bind. A
 * click opens YingtanZWHActivity with the item's id, type value and a followed flag; a long press
 * goes through confirmRemove to removeFollow. removeFollow sends the session token in the URL.
 * Only when the result reports success does it remove the item from the shared list, refresh the
 * grid and notify the listener.
 */
package com.dalteria.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalteria.android.R;
import com.dalteria.android.UserManager;
import com.dalteria.android.activity.other.YingtanZWHActivity;
import com.dalteria.android.bean.FollowResult;
import com.dalteria.android.requestnet.RequestManager;
import com.dalteria.android.requestnet.RequestObserver;
import com.dalteria.android.requestnet.ResultCallback;
import com.dalteria.android.yintan.result.ViewClass;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 已关注的政务号网格：图标 + 名称。点击打开该政务号；长按可取消关注，成功后通知 {@link OnFollowChangedListener}。
 */
public class ClassifyAdapter extends BaseAdapter {

    /**
     * The item idx and a Token query are appended directly after the trailing slash.
     */
    private static final String REMOVE_FOLLOW_URL = "https://api.newsapp.example/api/GovWindowLinkApi/RemoveFollow/";

    private Context context;
    /**
     * This is the caller's list itself, not a copy, so a successful removal also shrinks the
     * caller's list.
     */
    private List<ViewClass> classifies;
    private OnFollowChangedListener onFollowChangedListener;

    public interface OnFollowChangedListener {
        void onFollowChanged();
    }

    public ClassifyAdapter(Context context, List<ViewClass> classifies) {
        this.context = context;
        this.classifies = classifies;
    }

    public void setOnFollowChangedListener(OnFollowChangedListener onFollowChangedListener) {
        this.onFollowChangedListener = onFollowChangedListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return classifies == null ? 0 : classifies.size();
    }

    @Override
    public ViewClass getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New cells get a 44dp icon; the holder builds the cell and stores itself in the
            // cell's tag.
            holder = new ViewHolder(context, 44);
            convertView = holder.cell;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ViewClass classify = classifies.get(position);
        holder.name.setText(classify.getName());
        Glide.with(context).load(classify.getImageUrl()).placeholder(R.mipmap.default_image)
                .error(R.mipmap.default_image).into(holder.icon);
        // Listeners are replaced on each bind so a recycled cell acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YingtanZWHActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SERVICEID", classify.getIdx());
                // The type value is passed as text; for example, 3 becomes "3".
                bundle.putString("EXTRA_ALBUM_INDEX", classify.getTypeValue() + "");
                bundle.putBoolean("ISFOLLOW", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                confirmRemove(classify);
                return true;
            }
        });
        return convertView;
    }

    private void confirmRemove(final ViewClass classify) {
        new AlertDialog.Builder(context)
                .setMessage("取消关注“" + classify.getName() + "”？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeFollow(classify);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void removeFollow(final ViewClass classify) {
        String token = UserManager.getInstance().getSessionId();
        // Without a session the method returns silently, with no request or message.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        RequestManager.getInstance(context).getApiService()
                .getFollow(REMOVE_FOLLOW_URL + classify.getIdx() + "?Token=" + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestObserver<FollowResult>(context, new ResultCallback<FollowResult>() {
                    @Override
                    public void onSuccess(FollowResult result) {
                        if (result == null) {
                            return;
                        }
                        // A server message is shown whether or not the removal succeeded.
                        if (!TextUtils.isEmpty(result.getMessage())) {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        if (result.isResult()) {
                            // The item is removed from the shared list before the refresh, so the
                            // grid and the listener both see the shortened list.
                            classifies.remove(classify);
                            notifyDataSetChanged();
                            if (onFollowChangedListener != null) {
                                onFollowChangedListener.onFollowChanged();
                            }
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean netWork) throws Exception {
                    }
                }));
    }

    /** 网格的一格：上面 iconSizeDp 见方的图标，下面一行名称；RecommendGridAdapter 也用它。 */
    static class ViewHolder {
        final LinearLayout cell;
        final ImageView icon;
        final TextView name;

        ViewHolder(Context context, int iconSizeDp) {
            // Example: at density 3.0 the 44dp icon becomes 132 pixels and the 8dp padding 24
            // pixels; the casts truncate.
            float density = context.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = (int) (8 * density);
            cell.setPadding(padding, padding, padding, padding);
            // AbsListView.LayoutParams is used because the cell is added directly to the grid.
            cell.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = (int) (iconSizeDp * density);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(13);
            name.setTextColor(0xff333333);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            nameParams.topMargin = (int) (4 * density);
            cell.addView(name, nameParams);
            // The tag lets getView get this holder back from a recycled cell.
            cell.setTag(this);
        }
    }
}
