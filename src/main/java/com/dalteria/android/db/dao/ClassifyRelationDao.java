/*
 * Manages the links between Classify rows and a classify type and service id. Its create keeps at
 * most one link for each such triple, and its delete removes a type's links together with any
 * Classify row left with no link.
 */
package com.dalteria.android.db.dao;

import com.dalteria.android.bean.news.ClassifyInfo;
import com.dalteria.android.bean.news.ClassifyRelation;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassifyRelationDao extends BaseDaoImpl<ClassifyRelation, Long> {

	public ClassifyRelationDao(DatabaseHelper helper) throws SQLException {
		super(helper.getConnectionSource(), ClassifyRelation.class);
	}

	public ClassifyRelationDao(ConnectionSource connectionSource,
			Class<ClassifyRelation> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * 绑定类型
	 */
	@Override
	public int create(ClassifyRelation data) throws SQLException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ClassifyId", data.getClassifyInfo().getId());
		map.put("ClassifyType", data.getClassifyType());
		map.put("ServiceId", data.getServiceId());
		List<ClassifyRelation> list = queryForFieldValues(map);

		// Returns 1 from the insert, or 0 without writing anything when an equal link already
		// exists, so a duplicate raises no exception for the caller.
		return list.size() == 0 ? super.create(data) : 0;

	}

	/**
	 * 删除
	 */
	public void delete(long classifyType) throws SQLException {
		// 先删除关联表
		ClassifyDao classifyDao = new ClassifyDao(connectionSource, ClassifyInfo.class);
		// For each relation of the type, the relation is deleted and then its Classify row too,
		// when no relation still refers to it.
		for (ClassifyRelation info : queryForEq("ClassifyType", classifyType)) {
			// The link is removed before the check below, so it is not counted among the remaining
			// links of its Classify row.
			delete(info);
			// 查询该类ID是否还有记录了
			if (queryForEq("ClassifyId", info.getClassifyInfo().getId()).size() == 0)
				classifyDao.delete(info.getClassifyInfo());
		}
	}
}
