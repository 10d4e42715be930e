package com.nortatix.transformer.event;

import java.io.File;

/**
	Event object fired at the end of a page in the format-fixed TransformerInput.
*/

public class TransformerPageEndEvent
	extends TransformerTaskEvent
{
	static private final long serialVersionUID = 0;
	public int M_pageIndex;

	/**
		Constructs.
		@param zouti output of the file
		@param pageIndex index of the page
	*/

	public TransformerPageEndEvent(File zouti, int pageIndex)
	{
		// No task is attached, so the output file is kept as the event owner.
		super(zouti, null);
		M_pageIndex = pageIndex;
	}

	/**
		Returns the output file the ended page was written into.
		@return the output file
	*/

	public File getPageOutputFile() {
		// The owner is always the File given to the constructor.
		return (File) getOwner();
	}

	/**
		Returns the file index of the ended page.
		@return the index
	*/

	public int getPageIndex() {
		return M_pageIndex;
	}
}
