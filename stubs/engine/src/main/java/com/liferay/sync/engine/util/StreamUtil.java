/**
 * Stand-in for the sync engine's StreamUtil.
 */
package com.liferay.sync.engine.util;

import java.io.Closeable;

import org.apache.commons.io.IOUtils;

public class StreamUtil {

	/**
	 * Closes the stream if there is one; a failure to close is ignored.
	 */
	public static void cleanUp(Closeable closeable) {
		IOUtils.closeQuietly(closeable);
	}

}
