/*
 * Keeps the links between groups and a classify type plus service id. create looks for an existing
 * row with the same group id, type and service id before it inserts. delete(long) walks every link
 * of a type and deletes it. It then deletes the linked group once no remaining link points at that
 * group.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>ClassName：ClassifyRelationDao</p>
 * <p>PackageName：com.dalteria.android.bean.dao</p>
 * <p>Description：分组对象封装</p>
 */
public class ClassifyRelationDao extends BaseDaoImpl<ClassifyRelation, Long> {

    public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ClassifyRelation.class);
    }

    public ClassifyRelationDao(ConnectionSource connectionSource, Class<ClassifyRelation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public int create(ClassifyRelation data) throws SQLException {
        // These three values form the duplicate check. The argument must carry a ClassifyInfo,
        // because its id is read here.
        Map<String,Object> params = new HashMap<>();
        params.put("ClassifyId", data.getClassifyInfo().getId());
        params.put("ClassifyType", data.getClassifyType());
        params.put("ServiceId", data.getServiceId());

        if (this.queryForFieldValues(params).size() == 0) {
            return super.create(data);
        }
        // Returns 0 when an identical link already exists, so callers can tell a skipped insert
        // apart from a created row.
        return 0;
    }

    /**
     * 删除分组关联数据
     * @param classifyType
     * @throws SQLException
     */
    public void delete(long classifyType) throws SQLException {
        // The group DAO is built on the same connection source, so group deletions hit the same
        // database as the links.
        ClassifyDao dao = new ClassifyDao(connectionSource, ClassifyInfo.class);
        List<ClassifyRelation> list = this.queryForEq("ClassifyType", classifyType);
        for(ClassifyRelation item: list) {
            // The link is removed before the check below, so the lookup sees only the links left
            // after this deletion.
            this.delete(item);

            // 没有关联再指向该分组时才删除分组
            if (this.queryForEq("ClassifyId", item.getClassifyInfo().getId()).size() == 0) {
                dao.delete(item.getClassifyInfo());
            }
        }
    }
}
