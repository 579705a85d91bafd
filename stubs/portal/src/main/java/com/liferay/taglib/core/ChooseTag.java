// Stand-in for the core choose tag: of its when and otherwise tags, only the first that holds runs
// its body.

package com.liferay.taglib.core;

import javax.servlet.jsp.tagext.TagSupport;

public class ChooseTag extends TagSupport {

	@Override
	public int doStartTag() {
		_chosen = false;

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * Returns true when no branch ran yet and this one holds; that branch is then the chosen one.
	 */
	boolean choose(boolean test) {
		if (_chosen || !test) {
			return false;
		}

		_chosen = true;

		return true;
	}

	private boolean _chosen;

}
