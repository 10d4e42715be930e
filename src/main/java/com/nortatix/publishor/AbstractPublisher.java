/*
 * Declares an empty abstract publisher base that implements TransformStep.
 */
package com.nortatix.publishor;

public abstract class AbstractPublisher implements TransformStep
{
}
