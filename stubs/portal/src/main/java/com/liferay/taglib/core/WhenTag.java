// Stand-in for the core when tag: runs its body when its test holds and no branch of the enclosing
// choose tag ran before.

package com.liferay.taglib.core;

import javax.servlet.jsp.tagext.TagSupport;

public class WhenTag extends TagSupport {

	@Override
	public int doStartTag() {
		if (((ChooseTag)getParent()).choose(_test)) {
			return EVAL_BODY_INCLUDE;
		}

		return SKIP_BODY;
	}

	public void setTest(boolean test) {
		_test = test;
	}

	private boolean _test;

}
