// Stand-in for the blogs settings of a site. The stand-in keeps no setting values.

package com.liferay.portlet.blogs;

public class BlogsGroupServiceSettings {

	public static BlogsGroupServiceSettings getInstance(long groupId) {
		return new BlogsGroupServiceSettings();
	}

}
