// Stand-in for the portal's exception for a missing blogs entry.

package com.liferay.portlet.blogs;

public class NoSuchEntryException extends Exception {
}
