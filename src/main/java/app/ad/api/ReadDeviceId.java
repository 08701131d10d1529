/*
 * Supplies the oaid flow to the one-shot read in ReadStoredString.
 */
package app.ad.api;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import preferences.PreferencesRepository;

/** Reads the device id (the stored oaid) once; an empty string when none is stored. */
public final class ReadDeviceId extends ReadStoredString {

    public ReadDeviceId(PreferencesRepository repository, Continuation continuation) {
        super(repository, continuation);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // Each start gets a fresh instance on the same repository, so its label begins at 0.
        return new ReadDeviceId(this.repository, completion);
    }

    @Override
    protected Flow<String> source() {
        // Only the first value this flow emits is used.
        return this.repository.getOaid();
    }
}
