/*
 * Supplies the session flow to the one-shot read in ReadStoredString.
 */
package app.ad.api;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import preferences.PreferencesRepository;

/** Reads the session token once; an empty string when none is stored. */
public final class ReadSessionToken extends ReadStoredString {

    public ReadSessionToken(PreferencesRepository repository, Continuation continuation) {
        super(repository, continuation);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // A fresh instance per start keeps each run's label separate from earlier runs.
        return new ReadSessionToken(this.repository, completion);
    }

    @Override
    protected Flow<String> source() {
        // Only the first value emitted is taken, so later session changes are not seen.
        return this.repository.getSession();
    }
}
