package com.liferay.sync.ui.util;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SWTUtil {

	/**
	 * Exceptions from the runnable are logged and not rethrown, so syncExec returns normally and
	 * the SWT event loop keeps running.
	 */
	public static void execute(Runnable runnable, boolean async) {
		Runnable wrappedRunnable = () -> {
			try {
				runnable.run();
			}
			catch (Exception e) {
				_logger.error(e.getMessage(), e);
			}
		};

		Display display = Display.getDefault();

		if (async) {
			display.asyncExec(wrappedRunnable);
		}
		else {
			display.syncExec(wrappedRunnable);
		}
	}

	private static Logger _logger = LoggerFactory.getLogger(SWTUtil.class);

}
