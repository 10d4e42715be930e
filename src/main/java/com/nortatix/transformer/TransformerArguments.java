package com.nortatix.transformer;

import com.nortatix.core.Public;

import java.io.Serializable;

/**
 * The TransformerArguments class holds the arguments passed into a transformer.
 *
 * @see AbstractTransformer
 */
public class TransformerArguments implements Public, Serializable
{
  private static final long serialVersionUID = 0L;

  /**
   * The transformation input
   *
   * @member
   */
  public TransformerInput M_input;

  /** The transformer parameters */
  public TransformerParameters M_parameters;

  /** The transformer log */
  public TransformerLog M_log;

  /**
   * The transformer output
   *
   * @member
   */
  public TransformerOutput M_output;

  /**
   * The optional transformation data
   *
   * @member
   */
  public TransformerInput M_data;

  /** @category Constructor */
  public TransformerArguments
    (TransformerInput input,
     TransformerParameters parameters,
     TransformerOutput output,
     TransformerLog log,
     TransformerInput data)
  {
    // Stores the references as given; none is checked for null. The fields are public, so getters
    // return whatever was last assigned.
    super();
    M_input = input;
    M_parameters = parameters;
    M_output = output;
    M_log = log;
    M_data = data;
  }

  /** @category Access */
  public TransformerInput getData()
  {
    return M_data;
  }

  /** @category Access */
  public TransformerInput getInput()
  {
    return M_input;
  }

  /** @category Access */
  public TransformerLog getLog()
  {
    return M_log;
  }

  /** @category Access */
  public TransformerOutput getOutput()
  {
    return M_output;
  }

  /** @category Access */
  public TransformerParameters getParameters()
  {
    return M_parameters;
  }
}
