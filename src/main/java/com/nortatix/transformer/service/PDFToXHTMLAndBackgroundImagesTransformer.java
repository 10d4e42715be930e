/*
 * Builds XHTML whose pages sit on background images. It reuses PDFToHTMLTransformer's HTML
 * renderer and PDFToHTMLWriter, and changes only how each page's div opens. Each div is relatively
 * positioned, has a zero line height, carries a one-based page title, and gets a font size scaled
 * by the page's vertical scale.
 */
package com.nortatix.transformer.service;

import com.nortatix.core.Strings;
import com.nortatix.publishor.AbstractAwtRenderer;
import com.nortatix.publishor.TaggedValueWriter;
import com.nortatix.publishor.TransformerService;
import com.nortatix.transformer.TransformerException;
import com.nortatix.transformer.TransformerInput;
import com.nortatix.transformer.TransformerLog;
import com.nortatix.transformer.TransformerOutput;
import com.nortatix.transformer.TransformerParameters;

/****************************************************************************
* PDFToXHTMLAndBackgroundImagesTransformer
*
* Writes XHTML pages whose page divisions are positioned relative to a
* background image.
****************************************************************************/

public class PDFToXHTMLAndBackgroundImagesTransformer
   extends PDFToHTMLTransformer
{
   public TaggedValueWriter createRenderer(TransformerService serviceGroup,
	  TransformerInput    input,
	  TransformerParameters     params,
	  TransformerOutput   output,
	  TransformerLog      log,
	  String mime,
	  String suffix)
	  throws TransformerException
   {
	  AbstractAwtRenderer base;
	  byte             bkey;
	  boolean          multiFile;

	  base = PDFToHTMLTransformer.createHtmlRenderer(input, params, output, log);
	  // A null multi-file setting counts as false. The resulting key, 2 for multi-file and 1
	  // otherwise, is passed to the writer.
	  multiFile = (params.getMultiFile() != null) && (params.getMultiFile().booleanValue());
	  if (multiFile) {
		 bkey = 2;
	  } else {
 		 bkey = 1;
	  }
	  return new PDFToHTMLWriter(input,params,output,base,bkey,true){

         public void beginDiv() {
			double       fontSize;

			if (writer != null) {
			   writer.print("<div");
			   writer.print(" class=\"page\"");
			   // pageIndex counts from zero and the title counts from one, so index 0 gives "page
			   // 1". The 1L makes the sum a long.
			   writer.print(" title=\"page "+(1L+pageIndex)+"\"");

			   writer.print(" style=\"position:relative;");
			   writer.print(" line-height:0;");
			   // The base 12 is scaled vertically, so scaleY 0.5 gives 6, followed by the writer's
			   // unit.
			   fontSize = 12*scaleY;
                           writer.print(" font-size:");
                           writer.print( Strings.toDecimalString(fontSize, 1, false));
                           writer.print(unit);
			   writer.println("\">");
			}
         }
      };
   }

   public String getFileSuffix(){
      return "xhtml";
   }
   public String getMimeType(){
      return "XHTMLAndBackgroundImages";
   }

   public String getVersion()
   {
      return "$Revision: 1.4 $";
   }

}
