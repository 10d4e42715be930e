package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

/**
 * Step in a transformation pipeline.
 */
public interface TransformStep {

  /** 
   * Runs the transformation step.
   * 
   * @param output Receiver of the output of the transformation.
   *
   * @param input Parameters for the transformation step.
   *
   * @param resources Further parameters for the transformation step.
   * 
   * @param log Log output.
   */
  public void transform(
    TransformerOutput output, TransformerParameters input,
    TransformerParameters resources, TransformerLog log)
  throws TransformerException;

  /**
   * Finishes the transformation step.
   */
  public void finish()
  throws TransformerException;

  /**
   * Configures the transformation step from the given node.
   */
  public void configure( LayoutNode n )
  throws TransformerException;

  /**
   * Output of the transformation step.
   */
  public Logger getOutput();

  /**
   * Current settings for transformation step.
   */
  public TransformerParameters getParameters();

}
