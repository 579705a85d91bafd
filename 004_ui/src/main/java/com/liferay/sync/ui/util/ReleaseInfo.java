package com.liferay.sync.ui.util;

/**
 * Release details fixed at build time; change these values for each new release.
 */
public class ReleaseInfo {

   public final static int getBuildNumber() {
      return _BUILD;
   }

   public final static String getDate() {
      return _DATE;
   }

   public final static String getVersion() {
      return _VERSION;
   }

   public final static String getVersionDisplayName() {
      return _VERSION_DISPLAY_NAME;
   }

   private static final int _BUILD = 3404;

   private static final String _DATE = "20180521142643861";

   private static final String _VERSION = "3.4.4";

   private static final String _VERSION_DISPLAY_NAME = "3.4.4 GA";

}
