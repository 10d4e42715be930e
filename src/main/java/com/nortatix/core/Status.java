package com.nortatix.core;

/**
* Status marker interface.
* This interface contains constants conveying simple status information.
*/
public interface Status extends Public
{
	/**
	 * The key of the parameter referencing a list of components within the document.
	 */
	public static final String COMPONENTS          = "components";

	/**
	 * The key of a page break reference string.
	 */
	public static final String PAGEBREAKS          = "pagebreaks";

	/**
	 * The key of a content start data string.
	 */
	public static final String CONTENT_START       = "contentStart";

	/**
	 * The key of a content end data string.
	 */
	public static final String CONTENT_END         = "contentEnd";

	/**
	 * The key of a content last data string.
	 */
	public static final String CONTENT_LAST        = "contentLast";

	/**
	 * The key of a status event string.
	 */
	public static final String EVENT               = "event";

	/**
	 * The key of a meta data string.
	 */
	public static final String META_DATA           = "metaData";

	/**
	 * The key of a slide ready status.
	 */
	public static final String SLIDES_READY        = "slidesReady";

	/**
	 * The key of a progress parameter. Units are given by the PROGRESS_UNITS_XXXXX constants.
	 */
	public static final String PROGRESS            = "progress";
	/**
	 * Key of the progress message text.
	 */
	public static final String PROGRESS_MESSAGE    = "progressMessage";
	public static final String PROGRESS_PHASE      = "progressPhase";

	/**
	 * Values of the PROGRESS_PHASE parameter.
	 */
	public static final String PROGRESS_PHASE_ABORTED     = "aborted";
	public static final String PROGRESS_PHASE_BUFFERING   = "buffering";
	public static final String PROGRESS_PHASE_DONE        = "done";
	public static final String PROGRESS_PHASE_INIT        = "init";
	public static final String PROGRESS_PHASE_PROCESSING  = "processing";
	public static final String PROGRESS_PHASE_QUEUED      = "queued";

	/**
	 * Keys of the start and end values of a progress range.
	 */
	public static final String PROGRESS_START      = "progressStart";
	public static final String PROGRESS_UNITS      = "progressUnits";
	/**
	 * Values of the PROGRESS_UNITS parameter.
	 */
	public static final String PROGRESS_UNITS_BYTES       = "b";
	public static final String PROGRESS_UNITS_CHARACTERS  = "c";
	public static final String PROGRESS_UNITS_PAGES       = "p";
	public static final String PROGRESS_UNITS_PERCENTAGES = "%";
	public static final String PROGRESS_END        = "progressEnd";
	/**
	 * Same value as CONTENT_START, so both constants address the same parameter.
	 */
	public static final String CONTENT_BEGIN      = "contentStart";

} // Status;
