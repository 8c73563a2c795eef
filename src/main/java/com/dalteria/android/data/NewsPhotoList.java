/*
 * Gives an ArrayList of NewsPhoto its own type name and adds no behavior.
 */
package com.dalteria.android.data;

import java.util.ArrayList;

/**
 * @说明 （相册列表实体类）
 */
public class NewsPhotoList extends ArrayList<NewsPhoto> {
	/**
	 * Fixed serialization version for the list type.
	 */
	private static final long serialVersionUID = 1L;
}
