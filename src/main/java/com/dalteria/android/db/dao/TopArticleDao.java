/*
 * Declares an empty class with no fields or methods.
 */
package com.dalteria.android.db.dao;

public class TopArticleDao {
}
