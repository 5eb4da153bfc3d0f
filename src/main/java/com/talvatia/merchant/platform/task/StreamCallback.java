/*
 * Receives the end of a task stream run: cancellation with the task that caused it, or completion
 * with a result.
 */
package com.talvatia.merchant.platform.task;

import java.util.Map;

public interface StreamCallback {
    boolean onStreamCanceled(Task task);
    boolean onStreamFinished(Map<String, Object> result);
}
