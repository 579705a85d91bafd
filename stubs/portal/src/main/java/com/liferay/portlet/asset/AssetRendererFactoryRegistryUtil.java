// Stand-in for the portal's registry of asset renderer factories, by the class name of the model
// they render.

package com.liferay.portlet.asset;

import com.liferay.portlet.asset.model.AssetRendererFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AssetRendererFactoryRegistryUtil {

	public static AssetRendererFactory getAssetRendererFactoryByClassName(
		String className) {

		return _factories.get(className);
	}

	public static void register(
		String className, AssetRendererFactory assetRendererFactory) {

		_factories.put(className, assetRendererFactory);
	}

	private static final Map<String, AssetRendererFactory> _factories =
		new ConcurrentHashMap<>();

}
