/*
 * Resumable callback that exposes its coroutine context and takes the result value.
 */
package continuation;

import kotlin.coroutines.CoroutineContext;

public interface Continuation<T> {
   CoroutineContext getContext();
   void resumeWith(Object value);
}
