/*
 * An empty class with no fields or methods of its own.
 */
package com.dalteria.android.bean.dao;

public class ClassifyChildDao {
}
