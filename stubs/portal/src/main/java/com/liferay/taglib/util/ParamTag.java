// Stand-in for the portal's param tag: adds its parameter to the enclosing render URL tag.

package com.liferay.taglib.util;

import com.liferay.taglib.portlet.RenderURLTag;

import javax.servlet.jsp.tagext.TagSupport;

public class ParamTag extends TagSupport {

	@Override
	public int doStartTag() {
		RenderURLTag renderURLTag = (RenderURLTag)findAncestorWithClass(
			this, RenderURLTag.class);

		renderURLTag.addParam(_name, _value);

		return SKIP_BODY;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setValue(String value) {
		_value = value;
	}

	private String _name;
	private String _value;

}
