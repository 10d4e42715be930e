package com.nortatix.publishor;

import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;

public class XhtmlNotesWriter extends XhtmlOutputWriter {
  public XhtmlNotesWriter() {}

  public XhtmlNotesWriter(HtmlWriter in_writer) {
    // Notes go through an existing writer's output.
    writer = in_writer;
    inNotes = true;
  }

  /**
   * Transforms a document into a different format.
   *
   * @param  io_out    The result document.
   * @param  io_params       Transformer option parameters.
   * @param  io_output_params  Output generator parameters.
   * @param  io_log    Optional logger of transformation events.
   *
   * @exception  TransformerException  If the output is not a file.
   */
  public void transform(TransformerOutput io_out, 
                        TransformerParameters io_params,
                        TransformerParameters io_output_params,
                        TransformerLog io_log) throws
      TransformerException {
    // The parent transform runs before the output type is checked, so a non-file output fails only
    // after that work.
    super.transform(io_out, io_params, io_output_params, io_log);
    if (!(io_out instanceof TransformerOutputFile)) {
      throw new TransformerException("XHTMLNotesWriter:Output must be file.");
    }
    // Set only once the output is known to be a file.
    multiFile = true;
  }
  
  public boolean canVisitNotes(NotesNode node)
  throws TransformerException {
    // given no page writer, the notes come after their slide's page has closed: write them to a file of their own
    return output2 == null || super.canVisitNotes(node);
  }
  public void visitNotes(NotesNode node)
  throws TransformerException {
    // Without output2 nothing is written here, although canVisitNotes still accepts the node.
    if (output2 != null) super.visitNotes(node);
  }
  
}
