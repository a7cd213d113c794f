/*
 * Defines one permission name as a string constant under a nested permission class.
 */
package com.priterio.artlive_android;

public final class Manifest {
  public static final class permission {
    public static final String artlive_android = "getui.permission.GetuiService.com.xyxy.artlive_android";
  }
}
