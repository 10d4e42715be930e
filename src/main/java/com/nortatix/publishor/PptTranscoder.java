/*
 * Turns a BaseRecordImpl into an ImageLayout once, caches it in the inherited layout field, and
 * emits the nodes of each layout item through the base class. emitNodes calls transcode itself, so
 * no separate call is needed first. After the first call the record argument is ignored, and later
 * calls only push the current page configuration into the cached ImageLayout.
 */
package com.nortatix.publishor;

import com.nortatix.font.FontConfiguration;
import com.nortatix.graphics.PageConfiguration;

import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public class PptTranscoder extends AbstractTranscoder {

  /**
   * Passed to the ImageLayout that transcode builds.
   */
  public ColorModel colorModel;

  /**
   * Creates a new transcoder object and initializes it with the processing
   * parameters.
   *
   * @param in_logger
   *  Logger for parser errors.
   * @param in_page_config
   *  Page configuration.
   */
  public PptTranscoder(Logger in_logger,
                       PageConfiguration in_page_config,
                       FontConfiguration in_font_config,
                       ColorModel in_color_model,
                       RenderingHints in_hints,
                       boolean in_double_buffer) {
    super(in_logger, in_page_config, in_font_config, in_hints,
          in_double_buffer);
    this.colorModel = in_color_model;
  }

  /**
   * Always returns null.
   */
  public DrawableImage layoutNode(Renderable in_node, boolean in_proportional) {
    return null;
  }

  public Renderable transcode(Object in_record) throws TranscodeException {

    try {
      // Built only on the first call. The record is cast, so any other input type ends in the
      // ClassCastException branch and is reported as invalid input.
      if (layout == null) {
        BaseRecordImpl record = (BaseRecordImpl) in_record;

        ImageLayout imageLayout = new ImageLayout(record.getData(),
                            record.getStyles(),
                            page_config,
                            record.getResources(),
                            virtual_width,
                            virtual_height,
                            colorModel,
                            null,
                            buffered, false);
        // Sizes the layout to the record's own width and height after construction.
        imageLayout.setSize(record.getWidth(), record.getHeight());
        layout = imageLayout;
      } else if (layout instanceof ImageLayout){
        ((ImageLayout) layout).setPageConfiguration(page_config);
      }

      // A cached layout that is not an ImageLayout is returned as is, without a page configuration
      // update.
      return layout;
    } catch (ClassCastException cce) {
      throw new TranscodeException("PPTTranscoder:<init>:Invalid input:" +
                                   in_record, cce);
    } catch (IOException ioe) {
      throw new TranscodeException("PPTTranscoder:<init>:", ioe);
    }
  }

  public void emitNodes(Object in_node, Object in_dest, String in_page) throws TranscodeException {
    // transcode returns the cached layout, so once it exists every call emits the nodes of the
    // record used first, whatever in_node is.
    ImageLayout layout = (ImageLayout)transcode(in_node);
    if(layout != null) {
      Collection table = layout.getItems();
      if(table != null) {
        Iterator tables = table.iterator();
        while(tables.hasNext()) {
          ImageLayoutItem item = (ImageLayoutItem)tables.next();
          // Null item collections and null items are skipped.
          if(item != null) {
            Iterator objects = item.getNodes().iterator();
            while(objects.hasNext()) {
              // Nodes go out in item order, then node order within each item, all to the same
              // destination and page.
              super.emitNode((Renderable)objects.next(), in_dest, in_page);
            }
          }
        }

      }
    }
  }
}
