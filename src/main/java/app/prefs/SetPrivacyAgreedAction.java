/*
 * Suspend lambda that writes its captured flag under PrefKeys.IS_AGREE_PRIVACY in DataStore
 * MutablePreferences. create makes a new instance holding the same flag and bound to the
 * preferences, invoke runs it immediately, and invokeSuspend boxes the flag, stores it and returns
 * Unit without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

// 用于更新隐私同意状态
public final class SetPrivacyAgreedAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean agreed;
    public Object prefs;

    public SetPrivacyAgreedAction(boolean agreed, Continuation continuation) {
        super(2, continuation);
        this.agreed = agreed;
    }

    @Override
    public final Continuation create(Object prefs, Continuation completion) {
        SetPrivacyAgreedAction action = new SetPrivacyAgreedAction(this.agreed, completion);
        action.prefs = prefs;
        return action;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetPrivacyAgreedAction) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failed Result, before the flag is stored.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.IS_AGREE_PRIVACY, Boolean.valueOf(this.agreed));
        return Unit.INSTANCE;
    }
}
