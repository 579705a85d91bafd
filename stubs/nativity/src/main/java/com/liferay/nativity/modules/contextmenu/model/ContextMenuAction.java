package com.liferay.nativity.modules.contextmenu.model;

/**
 * Stand-in for the native file-manager integration library: what a context menu item does when
 * the user picks it for the selected paths.
 */
public abstract class ContextMenuAction {

	public abstract void onSelection(String[] paths);

}
