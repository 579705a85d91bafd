// Stand-in for the portal's asset renderer factory: how one kind of model is shown.

package com.liferay.portlet.asset.model;

public interface AssetRendererFactory {

	public String getIconCssClass();

}
