package com.nortatix.transformer;

import com.nortatix.core.Dynamic;
import com.nortatix.publishor.TransformerRegistry;
import com.nortatix.publishor.TransformerService;

import java.io.IOException;

/**
 * The SPI between two transformers.
 */
public interface TransformerSPI extends Dynamic, TransformerRegistry {

	/**
	 * Transform from a left system to a right system.
	 * @param service 
	 *             The transformer service.
	 * @param input
	 *            The input bytes.
	 * @param inParam
	 *            The input parameters.
	 * @param output
	 *            The output bytes.
	 * @param log
	 *            The log output (when applicable).
	 * @param outParam
	 *            The output parameters.
	 * @throws IOException
	 *             There is a communication error.
	 * @throws TransformerException
	 *             There is a transformation error.
	 */
	public void transform2(TransformerService service, TransformerInput input,
			TransformerParameters inParam, TransformerOutput output,
			TransformerLog log, TransformerInput outParam) throws IOException,
			TransformerException;

	/**
	 * Getter for the version number.
	 * @return The version number.
	 */
	public String getVersion();

	/**
	 * Getter for the left side ID.
	 * @return The left side ID.
	 */
	public String getLeftId();

	/**
	 * Getter for the left side label.
	 * @return The left side label.
	 */
	public String getLeftLabel();

	/**
	 * Getter for the right side ID.
	 * @return The right side ID.
	 */
	public String getRightId();

	/**
	 * Getter for the right side label.
	 * @return The right side label.
	 */
	public String getRightLabel();
}
