package com.liferay.sync.ui.nativity;

/**
 * Gives the one file-manager controller of this process.
 */
public class NativityControllerFactory {

	public static synchronized NativityController getNativityController()
		throws Exception {

		if (_nativityController == null) {
			_nativityController = new NativityController();
		}

		return _nativityController;
	}

	private static NativityController _nativityController;

}
