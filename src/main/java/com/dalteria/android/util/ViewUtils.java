/*
 * View helpers that snapshot a view into an ImageView and lay views over an activity's decor view.
 * Two methods save the user's category order through the classify DAOs. Both save every chosen
 * item with flag 1 and every recommended item with flag 0, each list numbered from 0 by its own
 * index. The relation variant first calls relationDao.delete(4L), then adds a relation for each
 * saved item.
 */
package com.dalteria.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalteria.android.bean.dao.ClassifyDao;
import com.dalteria.android.bean.dao.ClassifyRelationDao;
import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;

import java.sql.SQLException;
import java.util.List;

public class ViewUtils {

    public static ImageView viewToImage(View view, Context mContext) {
        // Destroying and then re-enabling the drawing cache makes getDrawingCache capture the
        // view's current state. The bitmap is taken from that cache before it is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);

        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * position holds x then y, applied as left and top margins. The layout params are set after
     * addView, replacing those addView assigned. The margins take effect when rootView is a
     * LinearLayout, such as the one addContainer returns.
     */
    public static View addViewAt(ViewGroup rootView, View view, int[] position) {
        int x = position[0];
        int y = position[1];

        rootView.addView(view);
        LinearLayout.LayoutParams para;
        para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        para.leftMargin = x;
        para.topMargin = y;

        view.setLayoutParams(para);
        return view;
    }

    public static ViewGroup addContainer(Activity activity) {
        // The full-screen LinearLayout is added as the decor view's last child, so it draws above
        // existing content. It is returned for addViewAt to use.
        ViewGroup group = (ViewGroup) activity.getWindow().getDecorView();
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        group.addView(layout);
        return layout;
    }

    /**
     * 保存栏目顺序
     * @param classifyDao
     * @param chosenList
     * @param recommendList
     */
    public static void saveClassifyOrder(ClassifyDao classifyDao, List<ClassifyInfo> chosenList, List<ClassifyInfo> recommendList) {
        // Positions are per list, so both lists start at 0. A failed write is printed and the loop
        // continues with the next item, so a partial save is possible.
        int size = chosenList.size();
        for (int i = 0; i < size; i++) {
            ClassifyInfo info = chosenList.get(i);
            info.setColumnIsAdd("1");
            info.setPosition(i);
            try {
                classifyDao.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        size = recommendList.size();
        for (int i = 0; i < size; i++) {
            ClassifyInfo info = recommendList.get(i);
            info.setColumnIsAdd("0");
            info.setPosition(i);
            try {
                classifyDao.createOrUpdate(info);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存栏目顺序以及栏目关系(类型4)
     *
     * @param classifyDao
     * @param chosenList
     * @param recommendList
     */
    public static void saveClassifyWithRelation(ClassifyDao classifyDao, ClassifyRelationDao relationDao,
                                                List<ClassifyInfo> chosenList, List<ClassifyInfo> recommendList) {

        try {
            // If the delete throws, it is printed and saving still goes on. Each saved item,
            // chosen or recommended, then gets a new ClassifyRelation built with 4L and -1L.
            relationDao.delete(4L);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        int size = chosenList.size();
        for (int i = 0; i < size; i++) {
            ClassifyInfo info = chosenList.get(i);
            info.setColumnIsAdd("1");
            info.setPosition(i);
            try {
                classifyDao.createOrUpdate(info);
                // The relation is created only when createOrUpdate succeeds, because both calls
                // share one try.
                relationDao.create(new ClassifyRelation(info, 4L, -1L));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        size = recommendList.size();
        for (int i = 0; i < size; i++) {
            ClassifyInfo info = recommendList.get(i);
            info.setColumnIsAdd("0");
            info.setPosition(i);
            try {
                classifyDao.createOrUpdate(info);
                relationDao.create(new ClassifyRelation(info, 4L, -1L));

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

}
