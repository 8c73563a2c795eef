/*
 * Keeps the stored ViewClasssBean rows for the current user in step with a given list.
 * queryForAllData filters all rows down to those whose user id matches UserManager's current user.
 * deleteOrSaveSubcribleBean uses it to delete that user's rows before writing each given bean.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.UserManager;
import com.dalteria.android.bean.subscribe.ViewClasssBean;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SubcribleDao extends com.j256.ormlite.dao.BaseDaoImpl<ViewClasssBean, String> {

    /**
     * queryForAllData reuses this list: it clears it on each call and returns it. A caller's
     * earlier result therefore changes with the next call.
     */
    private List<ViewClasssBean> list;

    public SubcribleDao(DatabaseHelper dbHelper) throws SQLException {
        super(dbHelper.getConnectionSource(), ViewClasssBean.class);
        list = new ArrayList<>();
    }

    public SubcribleDao(ConnectionSource connectionSource, Class<ViewClasssBean> dataClass) throws SQLException {
        super(connectionSource, dataClass);
        list = new ArrayList<>();
    }

    public void deleteOrSaveSubcribleBean(List<ViewClasssBean> classesList) throws SQLException {
        // The copy matters when the caller passes the list returned by queryForAllData. The next
        // line calls that method, which clears that same list before it is read.
        classesList = new ArrayList<>(classesList);
        List<ViewClasssBean> entityList = queryForAllData();
        for (int i = 0; i < entityList.size(); i++) {
            deleteById(entityList.get(i).getUserIdx());
        }
        for (int i = 0; i < classesList.size(); i++) {
            createOrUpdate(classesList.get(i));
        }
    }

    public List<ViewClasssBean> queryForAllData() throws SQLException {
        list.clear();
        List<ViewClasssBean> entityList = queryForAll();
        // The current user id is turned into an int through its string form so it can be compared
        // with getUserId.
        int subcribleId = Integer.parseInt(String.valueOf(UserManager.getInstance().getUserId()));
        for (int i = 0; i < entityList.size(); i++) {
            ViewClasssBean subEntity = entityList.get(i);
            if (subcribleId == subEntity.getUserId()) {
                list.add(subEntity);
            }
        }
        return list;
    }
}
