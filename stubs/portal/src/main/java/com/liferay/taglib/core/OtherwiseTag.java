// Stand-in for the core otherwise tag: runs its body when no branch of the enclosing choose tag
// ran.

package com.liferay.taglib.core;

import javax.servlet.jsp.tagext.TagSupport;

public class OtherwiseTag extends TagSupport {

	@Override
	public int doStartTag() {
		if (((ChooseTag)getParent()).choose(true)) {
			return EVAL_BODY_INCLUDE;
		}

		return SKIP_BODY;
	}

}
