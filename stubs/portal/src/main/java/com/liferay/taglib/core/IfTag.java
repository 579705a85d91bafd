// Stand-in for the core if tag: runs its body when the test holds.

package com.liferay.taglib.core;

import javax.servlet.jsp.tagext.TagSupport;

public class IfTag extends TagSupport {

	@Override
	public int doStartTag() {
		if (_test) {
			return EVAL_BODY_INCLUDE;
		}

		return SKIP_BODY;
	}

	public void setTest(boolean test) {
		_test = test;
	}

	private boolean _test;

}
