/*
 * Suspend lambda that writes its captured string into DataStore MutablePreferences under
 * PrefKeys.AD_CONFIG. create copies the string into a new instance bound to the preferences,
 * invoke runs that instance straight away, and invokeSuspend does the write and returns Unit
 * without ever suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetAdConfigAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String adConfig;
    public Object prefs;

    public SetAdConfigAction(String adConfig, Continuation continuation) {
        super(2, continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Continuation create(Object prefs, Continuation completion) {
        SetAdConfigAction action = new SetAdConfigAction(this.adConfig, completion);
        action.prefs = prefs;
        return action;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetAdConfigAction) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the lambda is resumed with a failed Result, before the preferences are
        // touched.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.AD_CONFIG, this.adConfig);
        return Unit.INSTANCE;
    }
}
