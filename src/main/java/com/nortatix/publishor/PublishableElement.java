/*
 * Joins Publishable, AttributeHolder and EmbeddedContent into one type and adds no members.
 */
package com.nortatix.publishor;

public interface PublishableElement extends Publishable, AttributeHolder, EmbeddedContent {

}
