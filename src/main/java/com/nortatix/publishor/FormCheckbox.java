package com.nortatix.publishor;

/**
 * A check box form field. Its text is the default value of the field and
 * its width and height are the size of the box.
 */
public class FormCheckbox extends PublishNode
{
	/**
	 * Returns true if the box is checked by default.
	 */
	public boolean isChecked()
	{
		// Only the text decides the default state; the box size plays no part.
		return ObjectUtil.isTrueString(getText());
	}
}
