/*
 * Holds a news item's detail content, stored in the NewsDetail table through ORMLite and mapped
 * from MobileNewsContentDto XML. Most fields come from BaseNewsContent; this class adds a favorite
 * flag that is persisted and a list of photos. The photo list carries no DatabaseField annotation,
 * so after parsing it lives only in memory, while NewsPhoto rows have their own table.
 */
package com.dalteria.android.data;

import com.dalteria.android.bean.dao.NewsDetailDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.List;

/**
 * 新闻实体类，表明：NewsDetail
 * @说明 （新闻实体类，对应资讯|其它内容实体）
 */
@DatabaseTable(daoClass = NewsDetailDao.class,tableName = "NewsDetail")
@XStreamAlias("MobileNewsContentDto")
public class NewsContent extends BaseNewsContent implements Serializable{

	/**
	 * Fixed serialization version for Java serialization of this class and the fields it inherits.
	 */
	private static final long serialVersionUID = 1922853532429924280L;
	
	@DatabaseField
	private boolean IsFavorite;
	
	private List<NewsPhoto> ListMobilePhoto;

	public boolean isIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		IsFavorite = isFavorite;
	}

	public List<NewsPhoto> getListMobilePhoto() {
		return ListMobilePhoto;
	}

	public void setListMobilePhoto(List<NewsPhoto> listMobilePhoto) {
		ListMobilePhoto = listMobilePhoto;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
