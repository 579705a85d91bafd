package com.liferay.sync.ui.util;

import com.sun.glass.ui.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javafx.application.Platform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.internal.gtk.GDK;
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

		if (OSDetector.isLinux() && Platform.isFxApplicationThread() &&
			(Display.getCurrent() == null)) {

			_createLinuxDisplay();
		}

		Display display = Display.getDefault();

		if (async) {
			display.asyncExec(wrappedRunnable);
		}
		else {
			display.syncExec(wrappedRunnable);
		}
	}

	/**
	 * SWT shares JavaFX's thread and GTK loop: the GDK lock JavaFX holds is let go while SWT makes
	 * its display, SWT's runnables run from JavaFX's loop, and JavaFX takes GDK's event handler
	 * back from SWT, passing SWT the events of its own windows. A menu item's selection waits in
	 * SWT's queue for readAndDispatch, so that runs once whenever a menu closes.
	 */
	private static void _createLinuxDisplay() {
		GDK.gdk_threads_leave();

		Display display = Display.getDefault();

		display.setData("org.eclipse.swt.internal.gtk.addIdleProc", null);

		display.addFilter(
			SWT.Hide, event -> display.asyncExec(display::readAndDispatch));

		try {
			Field field = Display.class.getDeclaredField("eventProc");

			field.setAccessible(true);

			Application application = Application.GetApplication();

			Method method = application.getClass().getDeclaredMethod(
				"_init", long.class, boolean.class);

			method.setAccessible(true);

			method.invoke(application, field.getLong(display), false);
		}
		catch (ReflectiveOperationException roe) {
			_logger.error(roe.getMessage(), roe);
		}
	}

	private static Logger _logger = LoggerFactory.getLogger(SWTUtil.class);

}
