/*
 * Runs as a two-argument suspending lambda that awaits the first value of source() and returns it,
 * mapping null to an empty string. invoke copies the lambda through create and starts the copy.
 * create must therefore return a ReadStoredString, or the cast in invoke throws.
 */
package app.ad.api;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import preferences.PreferencesRepository;

/** Reads one stored string once, from the flow source() names; an empty string when none is stored. */
public abstract class ReadStoredString extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesRepository repository;
    /**
     * 0 before the read starts and 1 while awaiting first; the else branch handles the resume.
     */
    public int label;

    protected ReadStoredString(PreferencesRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    protected abstract Flow<String> source();

    @Override
    public abstract Continuation create(Object scope, Continuation completion);

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadStoredString) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object value;
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            this.label = 1;
            // label is set before first is called, so a resume lands in the else branch with the
            // emitted value as its result.
            value = FlowKt.first(source(), this);
            if (value == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return value;
            }
        } else {
            ResultKt.throwOnFailure(result);
            value = result;
        }
        return value == null ? "" : value;
    }
}
