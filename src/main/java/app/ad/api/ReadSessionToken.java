package app.ad.api;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowKt;

import preferences.PreferencesRepository;

/** Reads the session token once; an empty string when none is stored. */
public final class ReadSessionToken extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PreferencesRepository repository;
    public int label;

    public ReadSessionToken(PreferencesRepository repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new ReadSessionToken(this.repository, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ReadSessionToken) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object value;
        if (this.label == 0) {
            ResultKt.throwOnFailure(result);
            this.label = 1;
            value = FlowKt.first(this.repository.getSession(), this);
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
