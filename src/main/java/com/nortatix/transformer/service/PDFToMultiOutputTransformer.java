/*
 * transformStream builds the composite writer and feeds the PDF through an EncryptionHandler,
 * reading a file directly when the input is a TransformerInputFile and an input source otherwise.
 * createRenderer chooses a transformer for each output pair, by the pair's output MIME type,
 * through the service group or, when there is none, through the fixed PDF_TRANSFORMERS list. That
 * transformer then builds a renderer with the pair's own parameters and output. Only
 * AbortedException, IOException and PdfParseException are wrapped in transformStream; any other
 * exception passes through as it is.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.AbortedException;
import com.nortatix.publishor.CompositeWriter;
import com.nortatix.publishor.EncryptionHandler;
import com.nortatix.publishor.Logger;
import com.nortatix.publishor.OutputPair;
import com.nortatix.publishor.PdfParseException;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.TransformerInputSource;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerInputFile;
import com.nortatix.transformer.TransformerInputStream;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerMultiOutput;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerOutputFile;
import com.nortatix.transformer.TransformerParameters;
import com.nortatix.transformer.TransformerSPI;
import com.nortatix.transformer.input.pdf.PDFTransformer;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Renders a single PDF input into every output of a TransformerMultiOutput,
 * using a composite writer built from one renderer per output.
 */
public class PDFToMultiOutputTransformer extends PDFTransformer
{
   public TaggedValueWriter createRenderer(TransformerService serviceGroup,
         TransformerInput    input,
         TransformerParameters     params,
         TransformerOutput   output,
         TransformerLog      log,
         String mimeType,
         String suffix)
         throws TransformerException
   {
      TaggedValueWriter[] trgtArr;
      TransformerSPI     transformer;
      List   outputPairsList;
      OutputPair outputPair;
      String leftVal;
      String rightVal;
      int count;

      // Any output other than a TransformerMultiOutput is rejected before any renderer is built.
      if(output instanceof TransformerMultiOutput)
      {
         TransformerMultiOutput multiOutput = (TransformerMultiOutput)output;
         outputPairsList = multiOutput.getOutputPairsList();
         count = outputPairsList.size();
         trgtArr = null;
         int i;
         // The input's MIME type is the left side of the service lookup. The mimeType and suffix
         // arguments are overwritten for each pair, so the caller's values have no effect.
         leftVal = input.getMIMEType();
         rightVal = null;
         mimeType = null;
         suffix = null;
         trgtArr = new TaggedValueWriter[count];
         for( i=0; i<count; i++)
         {
            outputPair = (OutputPair)outputPairsList.get(i);
            mimeType = outputPair.getOutput().getMIMEType();
            // A service group looks up the transformer by input and output types; without one,
            // findPdfTransformer matches the output type alone. The result must be a
            // PDFTransformer for the cast below.
            transformer = (serviceGroup != null)
               ? serviceGroup.findTransformer(leftVal, mimeType)
               : findPdfTransformer(mimeType);
            output = outputPair.getOutput();
            // A file output supplies its own suffix; any other output uses the chosen
            // transformer's right id.
            if(output instanceof TransformerOutputFile)
            {
               // Get Suffix
               suffix = ((TransformerOutputFile)output).getFileSuffix();
            }
            else
            {
               // Suffix of the transformer's output
               suffix = transformer.getRightId();
            }
            // Each renderer receives its pair's parameters, not the parameters passed to this
            // method.
            params = outputPair.getParameters();
            trgtArr[i] =
               ((PDFTransformer)transformer).createRenderer(serviceGroup,
               input,
               params,
               output,
               log,
               mimeType,
               suffix);
         }
      }
      else
      {
         throw new TransformerException( "PDFToMultiOutputTransformer"+
            ":transform:Not a TransformerMultiOutput:"+
            output);
      }
      // With no output pairs, the composite writer gets an empty array.
      return new CompositeWriter(trgtArr);
   }





   public void transformStream(TransformerService serviceGroup,
         TransformerInputStream input,
         TransformerParameters     params,
         TransformerOutput    output,
         TransformerLog       log,
         TransformerInput document)
         throws TransformerException
   {
      TaggedValueWriter trgt;
      EncryptionHandler handler;
      TransformerInputSource is;
      File file;


      try {

         // The suffix passed as the last argument is replaced inside createRenderer for each pair.
         String leftVal = this.getMimeType();
         String rightVal = this.getFileSuffix();
         trgt = createRenderer(serviceGroup, input, params, output, log, leftVal, rightVal);

         // The log must also be a Logger for this cast.
         handler = new EncryptionHandler((Logger)log, trgt, null);

         if (input instanceof TransformerInputFile) {
            file = ((TransformerInputFile)input).getFile();
            handler.process(file);
         } else {
            is = new TransformerInputSource(input);
            handler.process(is);
         }
      } catch (AbortedException abx) {
         throw new TransformerException("PDFToMultiOutputTransformer:transform:Transform aborted", abx);
      } catch (IOException iox) {
         throw new TransformerException("PDFToMultiOutputTransformer:transform:Transform failed", iox);
      } catch (PdfParseException px) {
         throw new TransformerException("PDFToMultiOutputransformer:transform:Transform failed", px);
      }
   }


   /** The PDF transformers an output may be written by, without a service. */
   private static final Class[] PDF_TRANSFORMERS = {
      PDFToPNGTransformer.class, PDFToJPEGTransformer.class, PDFToTXTTransformer.class,
      PDFToXHTMLTransformer.class, PDFToHTMLSubImagesTransformer.class,
      PDFToXHTMLAndBackgroundImagesTransformer.class
   };

   /**
    * Finds the PDF transformer writing the given MIME type when no
    * transformer service is given.
    */
   public static TransformerSPI findPdfTransformer(String mimeType)
      throws TransformerException
   {
      // Each candidate is created through its no-argument constructor and matched by exact string
      // equality of its right label with mimeType. The first match in array order wins.
      for (int i = 0; i < PDF_TRANSFORMERS.length; i++) {
         try {
            TransformerSPI transformer = (TransformerSPI)PDF_TRANSFORMERS[i].newInstance();
            if (transformer.getRightLabel().equals(mimeType))
               return transformer;
         } catch (InstantiationException e) {
            // A candidate that cannot be instantiated ends the search with a wrapped exception,
            // even if a later entry would have matched.
            throw new TransformerException("PDFToMultiOutputTransformer:findPdfTransformer", e);
         } catch (IllegalAccessException e) {
            throw new TransformerException("PDFToMultiOutputTransformer:findPdfTransformer", e);
         }
      }
      // Reached when no entry's right label equals mimeType.
      throw new TransformerException("PDFToMultiOutputTransformer:Unsupported output type:" + mimeType);
   }

   /**
    * The suffix and the multipart/mixed type describe the combined result rather than any single
    * output.
    */
   public String getFileSuffix(){
      return "MultiOutput";
   }
   public String getMimeType(){
      return "multipart/mixed";
   }



   public String getVersion()
   {
      return "$Revision: 1.3 $";
   }
}
