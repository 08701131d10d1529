/*
 * Suspend lambda that stores its captured session string under PrefKeys.APP_SESSION in DataStore
 * MutablePreferences. create binds a new copy of the lambda to the preferences, invoke runs that
 * copy straight away, and invokeSuspend writes the string and returns Unit without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetSessionAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String session;
    public Object prefs;

    public SetSessionAction(String session, Continuation continuation) {
        super(2, continuation);
        this.session = session;
    }

    @Override
    public final Continuation create(Object prefs, Continuation completion) {
        SetSessionAction action = new SetSessionAction(this.session, completion);
        action.prefs = prefs;
        return action;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetSessionAction) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failed Result, so no write happens then.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.APP_SESSION, this.session);
        return Unit.INSTANCE;
    }
}
