/*
 * Starts a coroutine by resuming its intercepted continuation with Unit through
 * DispatchedContinuation.dispatchResume. Both entry points share one failure path: anything thrown
 * while creating, intercepting or dispatching goes to the completion and is then rethrown to the
 * caller.
 */
package coroutine;

import continuation.Continuation;

import core.Failure;
import core.Result;
import core.Unit;

import dispatch.DispatchedContinuation;

import intrinsics.CoroutineIntrinsics;

import functions.SuspendFunction2;

/**
 * Starts coroutines through their interceptor and hands start-up failures to the completion.
 */
public abstract class CoroutineStarter {
    public static final void startCoroutine(Continuation coroutine, Continuation completion) {
        try {
           Continuation intercepted = CoroutineIntrinsics.intercepted(coroutine);
            DispatchedContinuation.dispatchResume(intercepted, Result.success(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }

    }

    public static final void startCoroutineWithReceiver(SuspendFunction2 function, Object receiver, Continuation completion) {
        try {
           Continuation intercepted = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createCoroutineUnintercepted(function, receiver, completion));
            DispatchedContinuation.dispatchResume(intercepted, Result.success(Unit.INSTANCE));
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    private static final void resumeWithException(Continuation completion, Throwable exception) {
        try {
            // The completion gets Failure.createFailure(exception) wrapped by Result.success
            // before the throwable is rethrown; if resumeWith itself throws, that throwable
            // propagates instead.
            completion.resumeWith(Result.success(Failure.createFailure(exception)));
            throw exception;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
