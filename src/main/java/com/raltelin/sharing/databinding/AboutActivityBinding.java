/*
 * Holds the about screen's root layout and the five views AboutActivity uses. All of them are
 * passed to the constructor and kept in final fields. getRoot returns the coordinator layout,
 * which AboutActivity passes to setContentView.
 */
package com.raltelin.sharing.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;

/** View binding of the about layout; LazyBindingProvider kind 1 looks the views up. */
public final class AboutActivityBinding implements ViewBinding {
    public final CoordinatorLayout rootView;
    public final TextView versionText;
    public final TextView registryText;
    public final MaterialCardView agreementCard;
    public final MaterialToolbar toolbar;
    public final MaterialCardView privacyCard;

    /**
     * The arguments are stored as given and not checked here, so each one must already be the
     * matching view from the inflated layout.
     */
    public AboutActivityBinding(CoordinatorLayout rootView, TextView versionText, TextView registryText,
            MaterialCardView agreementCard, MaterialToolbar toolbar, MaterialCardView privacyCard) {
        this.rootView = rootView;
        this.versionText = versionText;
        this.registryText = registryText;
        this.agreementCard = agreementCard;
        this.toolbar = toolbar;
        this.privacyCard = privacyCard;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }
}
