// Stands in for the portal's lifecycle base class: the portal keeps the
// registered lifecycles, runs portalInit() when one registers and
// portalDestroy() on each of them when it shuts down.

package com.liferay.portal.kernel.util;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePortalLifecycle {

	public static synchronized void destroyPortal() throws Exception {
		List<BasePortalLifecycle> portalLifecycles = new ArrayList<>(
			_portalLifecycles);

		_portalLifecycles.clear();

		for (int i = portalLifecycles.size() - 1; i >= 0; i--) {
			portalLifecycles.get(i).portalDestroy();
		}
	}

	public void portalDestroy() throws Exception {
		doPortalDestroy();
	}

	public void portalInit() throws Exception {
		doPortalInit();
	}

	public void registerPortalLifecycle() throws Exception {
		synchronized (BasePortalLifecycle.class) {
			_portalLifecycles.add(this);
		}

		portalInit();
	}

	protected abstract void doPortalDestroy() throws Exception;

	protected abstract void doPortalInit() throws Exception;

	private static final List<BasePortalLifecycle> _portalLifecycles =
		new ArrayList<>();

}
