/*
 * Adds no members to ParseContext; implementors are simply typed as embedded content.
 */
package com.nortatix.publishor;

public interface EmbeddedContent extends ParseContext  {
}
