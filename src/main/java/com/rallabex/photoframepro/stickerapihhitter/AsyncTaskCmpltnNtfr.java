/*
 * Single-method callback used to signal that a task has finished.
 */
package com.rallabex.photoframepro.stickerapihhitter;

public interface AsyncTaskCmpltnNtfr {

    void onTaskCompleted();
}
