package com.liferay.nativity.modules.contextmenu.model;

/**
 * Stand-in for the native file-manager integration library: an entry of the file manager's
 * context menu, its title and its action.
 */
public class ContextMenuItem {

	public ContextMenuItem(String title) {
		_title = title;
	}

	public ContextMenuAction getContextMenuAction() {
		return _contextMenuAction;
	}

	public String getTitle() {
		return _title;
	}

	public void setContextMenuAction(ContextMenuAction contextMenuAction) {
		_contextMenuAction = contextMenuAction;
	}

	private ContextMenuAction _contextMenuAction;
	private final String _title;

}
