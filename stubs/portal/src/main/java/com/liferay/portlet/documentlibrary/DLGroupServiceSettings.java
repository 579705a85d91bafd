// Stand-in for the document library settings of a site. The stand-in keeps no setting values.

package com.liferay.portlet.documentlibrary;

public class DLGroupServiceSettings {

	public static DLGroupServiceSettings getInstance(long groupId) {
		return new DLGroupServiceSettings();
	}

}
