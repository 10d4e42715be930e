package com.nortatix.publishor;

/**
 * A shape with a text body: it keeps the listeners of its paragraphs, in
 * document order, until it is written.
 */
public interface ParagraphContainer
{
	/**
	 * Listeners must be registered in document order, because the paragraphs are written in that
	 * order.
	 */
	public void register(ParagraphListener listener);
}
