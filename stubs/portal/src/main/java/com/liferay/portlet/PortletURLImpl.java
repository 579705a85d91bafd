// Stand-in for the portal's portlet URL: the path of the page that renders it and its parameters.
// Only the render-URL members the pages and tags use are supported.

package com.liferay.portlet;

import java.io.IOException;
import java.io.Writer;

import java.net.URLEncoder;

import java.nio.charset.StandardCharsets;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletURL;
import javax.portlet.WindowState;

public class PortletURLImpl implements PortletURL {

	public PortletURLImpl(String path) {
		_path = path;
	}

	public void addProperty(String key, String value) {
		throw new UnsupportedOperationException();
	}

	public Map<String, String[]> getParameterMap() {
		return _parameters;
	}

	public PortletMode getPortletMode() {
		return PortletMode.VIEW;
	}

	public WindowState getWindowState() {
		return WindowState.NORMAL;
	}

	public void removePublicRenderParameter(String name) {
		_parameters.remove(name);
	}

	public void setParameter(String name, String value) {
		setParameter(name, new String[] {value});
	}

	public void setParameter(String name, String[] values) {
		_parameters.put(name, values);
	}

	public void setParameters(Map<String, String[]> parameters) {
		_parameters.clear();
		_parameters.putAll(parameters);
	}

	/**
	 * Throws here, as do the setters below it; the portal's URL applies these values to the link
	 * it builds.
	 */
	public void setPortletMode(PortletMode portletMode) {
		throw new UnsupportedOperationException();
	}

	public void setProperty(String key, String value) {
		throw new UnsupportedOperationException();
	}

	public void setSecure(boolean secure) {
		throw new UnsupportedOperationException();
	}

	public void setWindowState(WindowState windowState) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(_path);

		for (Map.Entry<String, String[]> entry : _parameters.entrySet()) {
			for (String value : entry.getValue()) {
				sb.append((sb.length() == _path.length()) ? '?' : '&');
				sb.append(_encode(entry.getKey()));
				sb.append('=');
				sb.append(_encode(value));
			}
		}

		return sb.toString();
	}

	public void write(Writer writer) throws IOException {
		writer.write(toString());
	}

	/**
	 * escapeXML is ignored here; in the portlet API, true makes the written URL XML-escaped (&
	 * written as &amp;).
	 */
	public void write(Writer writer, boolean escapeXML) throws IOException {
		writer.write(toString());
	}

	private static String _encode(String text) {
		return URLEncoder.encode(String.valueOf(text), StandardCharsets.UTF_8);
	}

	private final Map<String, String[]> _parameters = new LinkedHashMap<>();
	private final String _path;

}
