// Stand-in for the portal's exception for a missing document library folder.

package com.liferay.portlet.documentlibrary;

public class NoSuchFolderException extends Exception {

	public NoSuchFolderException(String message) {
		super(message);
	}

}
