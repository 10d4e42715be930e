package com.nortatix.publishor;

/**
 * Base class for tasks that run on behalf of another thread, the owner.
 * Events fired by a task are bound to its owner thread.
 *
 * @see ThreadBoundKey
 */
public class TaskThread
{
  /**
   * The owner is fixed for the life of the task; events the task fires are bound to it.
   */
  private final Thread owner;

  /**
   * Creates a task for the given owner thread.
   *
   * @param owner thread on whose behalf the task runs
   */
  public TaskThread(Thread owner)
  {
    this.owner = owner;
  }

  /**
   * Returns the thread on whose behalf this task runs.
   *
   * @return the owner thread
   */
  public Thread getOwner()
  {
    return owner;
  }
}
