// Stand-in for the portal's document type service: keeps the document types in memory (the host
// fills them), in the order they were added.

package com.liferay.portlet.documentlibrary.service;

import com.liferay.portlet.documentlibrary.model.DLFileEntryType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class DLFileEntryTypeServiceUtil {

	public static void addFileEntryType(DLFileEntryType dlFileEntryType) {
		_dlFileEntryTypes.add(dlFileEntryType);
	}

	public static List<DLFileEntryType> getFileEntryTypes(
		long[] groupIds, int start, int end) {

		return _dlFileEntryTypes.stream().filter(
			dlFileEntryType -> LongStream.of(
				groupIds
			).anyMatch(
				groupId -> groupId == dlFileEntryType.getGroupId()
			)
		).skip(
			start
		).limit(
			Math.max(0, end - start)
		).collect(
			Collectors.toList()
		);
	}

	public static int getFileEntryTypesCount(long[] groupIds) {
		return getFileEntryTypes(groupIds, 0, Integer.MAX_VALUE).size();
	}

	private static final List<DLFileEntryType> _dlFileEntryTypes =
		new CopyOnWriteArrayList<>();

}
