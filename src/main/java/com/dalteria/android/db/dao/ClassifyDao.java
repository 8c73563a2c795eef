/*
 * Queries channel categories through their link rows. ClassifyRelation rows tie a Classify id to a
 * classify type and a service id, and these methods filter those links before counting or reading.
 * Each call builds a ClassifyRelationDao on this DAO's own connection source.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class ClassifyDao extends BaseDaoImpl<ClassifyInfo, String> {

    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ClassifyInfo.class);
    }

    public ClassifyDao(ConnectionSource connectionSource, Class<ClassifyInfo> dataClass)
            throws SQLException {
        super(connectionSource, dataClass);
    }

    public long queryMaxSortIndex() throws SQLException {
        // Gives one more than the largest SortIndex, which is the index a new row can take to sort
        // after all existing ones; with indexes 1, 4 and 7 it returns 8.
        long maxIndex = queryRawValue("select max(SortIndex) + 1 from Classify");

        return maxIndex;
    }

    public long queryClassifyCount(long classifyType, long _serviceId) throws SQLException {
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> classifyRelationQB = dao.queryBuilder();
        classifyRelationQB.setCountOf(true);
        Where<ClassifyRelation, Long> whereRelation = classifyRelationQB.where();
        whereRelation.eq("ClassifyType", classifyType);
        // -1 means any service; only another value adds the ServiceId condition. The count is of
        // relation rows, not of distinct Classify rows.
        if (_serviceId != -1) {
            whereRelation.and();
            whereRelation.eq("ServiceId", _serviceId);
        }

        return dao.countOf(classifyRelationQB.prepare());
    }

    public List<ClassifyInfo> queryClassifyList(long classifyType, long _serviceId)
            throws SQLException {
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> classifyRelationQB = dao.queryBuilder();
        // Only ClassifyId is selected so that this builder can serve as the subquery of the IN
        // below.
        classifyRelationQB.selectColumns("ClassifyId");
        Where<ClassifyRelation, Long> whereRelation = classifyRelationQB.where();
        whereRelation.eq("ClassifyType", classifyType);
        if (_serviceId != -1) {
            whereRelation.and();
            whereRelation.eq("ServiceId", _serviceId);
        }
        QueryBuilder<ClassifyInfo, String> queryBuilder = queryBuilder();
        Where<ClassifyInfo, String> where = queryBuilder.where();
        where.in("Id", classifyRelationQB);
        // Descending order, so rows given the largest index by queryMaxSortIndex come first.
        queryBuilder.orderBy("SortIndex", false);

        return this.query(queryBuilder.prepare());
    }

}
