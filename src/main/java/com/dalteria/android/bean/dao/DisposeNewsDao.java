/*
 * Gives ORMLite access to DisposeNewsContent rows keyed by String and adds no methods of its own.
 * One constructor takes the connection from the DatabaseHelper, and the other accepts a connection
 * source and a class directly.
 */
package com.dalteria.android.bean.dao;

import com.dalteria.android.bean.news.DisposeNewsContent;
import com.dalteria.android.db.DatabaseHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DisposeNewsDao extends BaseDaoImpl<DisposeNewsContent, String> {

    public DisposeNewsDao(DatabaseHelper helper) throws SQLException {
        super(helper.getConnectionSource(), DisposeNewsContent.class);
    }

    public DisposeNewsDao(ConnectionSource connectionSource, Class<DisposeNewsContent> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }
}
