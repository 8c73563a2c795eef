/*
 * Holds one permission name made by joining a fixed prefix to the package name.
 */
package com.dalteria.android;

public final class Manifest {
  public static final class permission {
    public static final String android = "getui.permission.GetuiService."+"com.dalteria.android";
  }
}
