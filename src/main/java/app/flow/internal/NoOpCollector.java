package app.flow.internal;

import coroutines.Continuation;

import lang.Unit;

import flow.FlowCollector;

/**
 * Drops every value and never suspends.
 */
public final class NoOpCollector implements FlowCollector {

    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
