/*
 * Holds the suspended state of PreferencesRepository.setAgreePrivacy, keeping the repository and
 * the latest resume result, and invokeSuspend re-enters setAgreePrivacy with itself.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import preferences.PreferencesRepository;

// 用于保存协程上下文
public final class AgreePrivacyContinuation extends ContinuationImpl {
    public PreferencesRepository savedRepository;
    public Object result;
    public int label;
    public final PreferencesRepository repository;

    public AgreePrivacyContinuation(PreferencesRepository repository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks a resumption, so setAgreePrivacy continues from the saved label
        // instead of starting a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.repository.setAgreePrivacy(false, this);
    }
}
