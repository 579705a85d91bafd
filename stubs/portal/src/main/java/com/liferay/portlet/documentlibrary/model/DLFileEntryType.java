// Stand-in for the portal's document type model: a plain value. It has one name for every locale.

package com.liferay.portlet.documentlibrary.model;

import java.util.Locale;

public class DLFileEntryType {

	public DLFileEntryType(long fileEntryTypeId, long groupId, String name) {
		_fileEntryTypeId = fileEntryTypeId;
		_groupId = groupId;
		_name = name;
	}

	public long getFileEntryTypeId() {
		return _fileEntryTypeId;
	}

	public long getGroupId() {
		return _groupId;
	}

	public String getName(Locale locale) {
		return _name;
	}

	private final long _fileEntryTypeId;
	private final long _groupId;
	private final String _name;

}
