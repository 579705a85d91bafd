/*
 * Builds the SWT tray icon and its pop-up menu, which opens preferences, the update check and the
 * help website, or quits. Each menu entry is a localized label bound to a Runnable through
 * _addMenuItem. When no accounts exist the add account wizard opens first; without a system tray
 * the constructor stops early and the client shows no icon or menu.
 */
package com.liferay.sync.ui.tray;

import com.liferay.sync.engine.service.SyncAccountService;
import com.liferay.sync.ui.SyncUI;
import com.liferay.sync.ui.images.SyncImage;
import com.liferay.sync.ui.util.DesktopUtil;
import com.liferay.sync.ui.util.LanguageUtil;
import com.liferay.sync.ui.util.PropsValues;
import com.liferay.sync.ui.window.addaccountwizard.AddAccountWizard;
import com.liferay.sync.ui.window.checkupdates.CheckUpdates;
import com.liferay.sync.ui.window.preferences.Preferences;

import java.io.InputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tray;
import org.eclipse.swt.widgets.TrayItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The tray icon, the client's hub: its menu opens the client's windows and the help website, and
 * quits the client. Built on the SWT thread.
 */
public class TrayIconController {

	public TrayIconController() {
		// With no account yet, the client starts with the add account wizard.

		if (SyncAccountService.findAll().isEmpty()) {
			AddAccountWizard.show();
		}

		Display display = Display.getDefault();

		Tray tray = display.getSystemTray();

		// With no tray the constructor returns before building the menu, so _menu stays null.
		if (tray == null) {
			_logger.error("The system has no tray");

			return;
		}

		// An SWT menu needs a shell, so a new one on the same display serves as its parent.
		_menu = new Menu(new Shell(display), SWT.POP_UP);

		_addMenuItem("preferences", Preferences::show);
		_addMenuItem("check-for-updates", CheckUpdates::show);

		new MenuItem(_menu, SWT.SEPARATOR);

		_addMenuItem(
			"help", () -> DesktopUtil.openWebsite(PropsValues.SYNC_UI_HELP_URL));
		_addMenuItem("quit", SyncUI::exit);

		TrayItem trayItem = new TrayItem(tray, SWT.NONE);

		// The tray loads the same icon file as the JavaFX windows, read as a stream that
		// try-with-resources closes; if loading fails, the error is logged and the tray item stays
		// without an image.
		try (InputStream inputStream =
				TrayIconController.class.getResourceAsStream(
					SyncImage.ICON_PATH)) {

			trayItem.setImage(new Image(display, inputStream));
		}
		catch (Exception exception) {
			_logger.error(exception.getMessage(), exception);
		}

		trayItem.setToolTipText(PropsValues.SYNC_UI_PRODUCT_NAME);

		// Both the context-menu gesture and a plain click on the icon open the same menu.
		trayItem.addListener(SWT.MenuDetect, event -> _menu.setVisible(true));
		trayItem.addListener(SWT.Selection, event -> _menu.setVisible(true));
	}

	private void _addMenuItem(String key, Runnable runnable) {
		MenuItem menuItem = new MenuItem(_menu, SWT.PUSH);

		menuItem.setText(LanguageUtil.get(key, true));

		// Each selection runs the entry's action on the SWT thread that delivers the event.
		menuItem.addListener(SWT.Selection, event -> runnable.run());
	}

	private static Logger _logger = LoggerFactory.getLogger(
		TrayIconController.class);

	private Menu _menu;

}
