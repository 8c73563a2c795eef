/*
 * Manages group records (ClassifyInfo) and finds them through a relation table. That table links a
 * group id to a classify type and, optionally, a service id. Both the count and the list build a
 * ClassifyRelationDao on the same connection source and filter relations by type and service. The
 * list then selects the groups whose Id appears in that relation subquery. A service id of -1
 * means no service filter is applied.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

/**
 * <p>ClassName：ClassifyDao</p>
 * <p>PackageName：com.dalteria.android.bean.dao</p>
 * <p>Description：分组对象封装</p>
 */
public class ClassifyDao extends BaseDaoImpl<ClassifyInfo, String> {

    public ClassifyDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), ClassifyInfo.class);
    }

    public ClassifyDao(ConnectionSource connectionSource, Class<ClassifyInfo> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * 查询分组的最大编号
     * @return
     */
    public long queryMaxSortIndex() throws SQLException {
        // Returns one more than the largest SortIndex in Classify, which is the next index to hand
        // out. For stored indexes 1, 4 and 7 the result is 8.
        return queryRawValue("select max(SortIndex) + 1 from Classify");
    }

    /**
     * 查询分组的数量
     * @param classifyType
     * @param serviceId
     * @return
     */
    public long queryClassifyCount(long classifyType, long serviceId) throws SQLException {
        // A new relation DAO is created on each call from this DAO's connectionSource, so both
        // DAOs read the same database.
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> qb = dao.queryBuilder();
        qb.setCountOf(true);
        Where<ClassifyRelation, Long> where = qb.where();
        where.eq("ClassifyType", classifyType);
        // A service id of -1 skips the ServiceId condition. Type 3 with service -1 counts every
        // relation of type 3, while service 5 counts only relations that are also tied to service
        // 5.
        if (serviceId != -1) {
            where.and();
            where.eq("ServiceId", serviceId);
        }
        return dao.countOf(qb.prepare());
    }

    /**
     * 查询分组列表
     * @param classifyType
     * @param serviceId
     * @return
     */
    public List<ClassifyInfo> queryClassifyList(long classifyType, long serviceId) throws SQLException {
        ClassifyRelationDao dao = new ClassifyRelationDao(connectionSource, ClassifyRelation.class);
        QueryBuilder<ClassifyRelation, Long> rb = dao.queryBuilder();
        // Only the ClassifyId column is selected, so this builder can act as the IN subquery
        // below.
        rb.selectColumns("ClassifyId");
        Where<ClassifyRelation, Long> where = rb.where();
        where.eq("ClassifyType", classifyType);
        if (serviceId != -1) {
            where.and();
            where.eq("ServiceId", serviceId);
        }
        QueryBuilder<ClassifyInfo, String> qb = this.queryBuilder();
        qb.where().in("Id", rb);
        // Groups come back in descending SortIndex order.
        qb.orderBy("SortIndex", false);
        return this.query(qb.prepare());
    }

    @Override
    public int delete(ClassifyInfo data) throws SQLException {
        // Passes straight to the base delete and returns its count of rows removed.
        return super.delete(data);
    }
}
