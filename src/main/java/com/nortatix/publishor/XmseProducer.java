package com.nortatix.publishor;

/**
 * Marks a transformer that produces XMSE, the XML vocabulary for the
 * sheets, rows and cells of a spreadsheet
 * (namespace <code>http://schemas.vendor.example/4.2/xmse</code>).
 */
public interface XmseProducer {
}
