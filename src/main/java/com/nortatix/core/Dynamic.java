/*
 * Empty marker interface: it declares no members, so implementing it adds nothing.
 */
package com.nortatix.core;

public interface Dynamic
{
}
