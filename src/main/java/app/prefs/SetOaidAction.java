/*
 * Suspend lambda that stores its captured string under PrefKeys.OAID in DataStore
 * MutablePreferences. create binds a new copy to the preferences, leaving this instance's prefs
 * unset, invoke runs that copy at once, and invokeSuspend performs the write and returns Unit
 * without suspending.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetOaidAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String oaid;
    public Object prefs;

    public SetOaidAction(String oaid, Continuation continuation) {
        super(2, continuation);
        this.oaid = oaid;
    }

    @Override
    public final Continuation create(Object prefs, Continuation completion) {
        SetOaidAction action = new SetOaidAction(this.oaid, completion);
        action.prefs = prefs;
        return action;
    }

    @Override
    public final Object invoke(Object prefs, Object completion) {
        return ((SetOaidAction) create((MutablePreferences) prefs, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if resumed with a failed Result, so nothing is written in that case.
        ResultKt.throwOnFailure(result);
        ((MutablePreferences) this.prefs).set(PrefKeys.OAID, this.oaid);
        return Unit.INSTANCE;
    }
}
