/*
 * Acts as the continuation of the view model's suspending privacy read, so Java code can call it.
 * run passes itself in. If the read finishes at once, its value goes to resumeWith directly; if
 * not, resumeWith is called later. In either case the activity is then told to show the splash or
 * to ask the question.
 */
package com.raltelin.sharing.activities.splash;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.Dispatchers;

/** Reads the stored privacy agreement and answers on the main thread: splash if agreed, else the question. */
public final class PrivacyCheck implements Continuation<Boolean> {
    public final SplashActivity activity;

    private PrivacyCheck(SplashActivity activity) {
        this.activity = activity;
    }

    public static void run(SplashActivity activity) {
        PrivacyCheck check = new PrivacyCheck(activity);
        Object result = activity.viewModel.isPrivacyAgreed(check);
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            check.resumeWith(result);
        }
    }

    @Override
    public CoroutineContext getContext() {
        return Dispatchers.getMain();
    }

    /** A failed read counts as not agreed, so the question is asked again. */
    @Override
    public void resumeWith(Object result) {
        // The answer can arrive after the user has left. Returning here avoids opening a dialog or
        // an ad on an activity that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (Boolean.TRUE.equals(result)) {
            activity.showSplash();
        } else {
            activity.askPrivacy();
        }
    }
}
