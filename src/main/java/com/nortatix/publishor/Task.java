package com.nortatix.publishor;

/**
 * A task is a unit of work.
 */
public interface Task {
  // Actions
  /**
   * Execute this task.
   */
  void execute();
}
