/*
 * Produces, on demand, one of several objects chosen by kind, casting owner to the type that kind
 * expects, so a mismatched owner fails with a ClassCastException when invoked. Kinds 0, 3 and 4
 * build serialization descriptors; kinds 0 and 4 go through FileUtils.buildDescriptor with a
 * SerialDescriptorBuilder of a matching kind that adds the elements. Kinds 1 and 2, and every
 * value other than 0 to 4, inflate a layout, look up the views it needs and return a view binding.
 * If a required view is absent, they throw NullPointerException naming the first one missing.
 * invoke keeps no state between calls: owner and kind are its only inputs.
 */
package app.bindings

import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.descriptors.ClassSerialDescriptor
import app.descriptors.ContextualDescriptor
import app.serialization.ObjectSerializer
import app.serialization.SerialDescriptors
import app.util.FileUtils
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import com.raltelin.sharing.activities.about.AboutActivity
import com.raltelin.sharing.activities.splash.SplashActivity
import com.raltelin.sharing.R
import com.raltelin.sharing.databinding.AboutActivityBinding
import com.raltelin.sharing.databinding.ActivitySplashBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.thsseek.share.databinding.ThsseekCommonActivityWebviewBinding
import com.thsseek.shared.ui.webview.WebViewActivity

/**
 * kind is fixed at construction. The values 0 to 4 select the branches below, and any other value,
 * negatives included, selects the web view binding.
 */
class LazyBindingProvider(val owner: Any, val kind: Int) : () -> Any?
{
    override fun invoke(): Any?
    {
        val result: Any
        // Branches that build a binding return straight from inside the when; the other branches
        // assign result, which is returned at the end.
        when(kind)
        {
            0 ->
            {
                val serializer = owner as PolymorphicTypeSerializer

                val serialName = "kotlinx.serialization.Polymorphic"

                // SerialDescriptorBuilder kind 0 adds two elements: a string "type" and a
                // contextual "value" whose serial name carries the base class's simple name.
                val builderAction = SerialDescriptorBuilder(serializer, 0)

                // The descriptor is of the open polymorphic kind and has no type parameters. Its
                // own name is the bare Polymorphic name, while only the value element's name
                // includes the class.
                val descriptor = FileUtils.buildDescriptor(
                    serialName,
                    PolymorphicKind.OPEN,
                    arrayOf<SerialDescriptor>(),
                    builderAction
                )

                val baseClass = serializer.kClass

                // Pairing the descriptor with serializer.kClass ties the generic polymorphic
                // descriptor to the base class it describes.
                result = ContextualDescriptor(descriptor, baseClass)
            }
            1 ->
            {
                val activity = owner as AboutActivity

                // Binds the layout by hand and reports the first view that is missing
                val view = activity.layoutInflater.inflate(R.layout.about_activity, null, false)
                // missingId is set to each ID just before that view is looked up, so when a lookup
                // fails it still holds the failing ID. For example, if app_name_text and
                // app_version_text are found but description_text is not, the exception names
                // description_text.
                var missingId = R.id.app_name_text
                // Views whose lookups are not kept, such as app_name_text and the icons and
                // arrows, must still exist. Only five of the found views reach the binding.
                if(ViewBindings.findChildViewById<TextView>(view, R.id.app_name_text) != null)
                {
                    missingId = R.id.app_version_text
                    val versionText = ViewBindings.findChildViewById<TextView>(view, R.id.app_version_text)
                    if(versionText != null)
                    {
                        missingId = R.id.description_text
                        if(ViewBindings.findChildViewById<TextView>(view, R.id.description_text) != null)
                        {
                            missingId = R.id.copyright_text
                            if(ViewBindings.findChildViewById<TextView>(view, R.id.copyright_text) != null)
                            {
                                missingId = R.id.agreement_icon
                                if(ViewBindings.findChildViewById<ImageView>(view, R.id.agreement_icon) != null)
                                {
                                    missingId = R.id.agreement_arrow
                                    if(ViewBindings.findChildViewById<ImageView>(view, R.id.agreement_arrow) != null)
                                    {
                                        missingId = R.id.privacy_icon
                                        if(ViewBindings.findChildViewById<ImageView>(view, R.id.privacy_icon) != null)
                                        {
                                            missingId = R.id.privacy_arrow
                                            if(ViewBindings.findChildViewById<ImageView>(view, R.id.privacy_arrow) != null)
                                            {
                                                missingId = R.id.registry_text
                                                val registryText = ViewBindings.findChildViewById<TextView>(view, R.id.registry_text)
                                                if(registryText != null)
                                                {
                                                    missingId = R.id.app_icon_image
                                                    if(ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.app_icon_image) != null)
                                                    {
                                                        missingId = R.id.agreement_card
                                                        val agreementCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.agreement_card)
                                                        if(agreementCard != null)
                                                        {
                                                            missingId = R.id.about_toolbar
                                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, R.id.about_toolbar)
                                                            if(toolbar != null)
                                                            {
                                                                missingId = R.id.privacy_card
                                                                val privacyCard = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.privacy_card)
                                                                if(privacyCard != null)
                                                                {
                                                                    // The root view must be a CoordinatorLayout. Any
                                                                    // other root type makes this cast throw
                                                                    // ClassCastException instead of the missing-view
                                                                    // error.
                                                                    return AboutActivityBinding(view as CoordinatorLayout, versionText, registryText, agreementCard, toolbar, privacyCard)
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // getResourceName turns the numeric ID into its package:type/name form, so the
                // message shows a readable ID.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            2 ->
            {
                val activity = owner as SplashActivity

                // The layout is inflated with no parent and is not attached, so the returned root
                // is not yet in any view hierarchy.
                val view = activity.layoutInflater.inflate(R.layout.activity_splash, null, false)
                // splash_container is the only view this layout requires; if it is absent,
                // NullPointerException is thrown with its resource name.
                val container = ViewBindings.findChildViewById<FrameLayout>(view, R.id.splash_container)
                if(container == null)
                {
                    val resourceName = view.resources.getResourceName(R.id.splash_container)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }

                // The root must be a ConstraintLayout for this cast to succeed.
                result = ActivitySplashBinding(view as ConstraintLayout, container)
            }
            3 ->
            {
                val descriptor = owner as ClassSerialDescriptor
                val typeParameterDescriptors = descriptor.typeParameters

                // SerialDescriptors.combine receives the descriptor together with its own
                // typeParameters array. Both come from the same owner, so nothing outside it
                // affects the result.
                result = SerialDescriptors.combine(descriptor, typeParameterDescriptors)
            }
            4 ->
            {
                val name = "kotlin.Unit"
                val typeParameters: Array<SerialDescriptor> = arrayOf<SerialDescriptor>()
                val serializer = owner as ObjectSerializer
                // SerialDescriptorBuilder kind 2 returns Unit without touching the builder, so
                // this object descriptor gets no elements.
                val consumer = SerialDescriptorBuilder(serializer, 2)

                // The result is a StructureKind.OBJECT descriptor named kotlin.Unit, with no type
                // parameters.
                result = FileUtils.buildDescriptor(name, StructureKind.OBJECT, typeParameters, consumer)
            }
            else ->
            {
                val activity = owner as WebViewActivity

                val view = activity.layoutInflater.inflate(R.layout.thsseek_common_activity_webview, null, false)
                // As in the about layout, missingId tracks the view being looked up. If
                // web_progress is found but web_view is not, the message names web_view.
                var missingId = R.id.web_progress
                val indicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.web_progress)
                if(indicator != null)
                {
                    missingId = R.id.web_view
                    val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
                    if(webView != null)
                    {
                        // Both found views go into the binding, and the root must be a
                        // ConstraintLayout for the cast to succeed.
                        return ThsseekCommonActivityWebviewBinding(view as ConstraintLayout, indicator, webView)
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        return result
    }
}
