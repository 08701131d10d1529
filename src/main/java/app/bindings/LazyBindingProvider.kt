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
import com.raltelin.sharing.databinding.AboutActivityBinding
import com.raltelin.sharing.databinding.ActivitySplashBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.thsseek.share.databinding.ThsseekCommonActivityWebviewBinding
import com.thsseek.shared.ui.webview.WebViewActivity

/**
 * The result depends on kind: 0 and 4 build serial descriptors, 3 combines one, and 1, 2 and every
 * other value inflate an activity layout. owner must have the type cast for that kind, or a
 * ClassCastException is thrown.
 */
class LazyBindingProvider(val owner: Any, val kind: Int) : () -> Any?
{
    override fun invoke(): Any?
    {
        val result: Any
        when(kind)
        {
            0 ->
            {
                // The wrapped descriptor gets a "type" string and a contextual "value" element
                // from SerialDescriptorBuilder kind 0, and is then tied to the serializer's base
                // class.
                val serializer = owner as PolymorphicTypeSerializer

                val serialName = "kotlinx.serialization.Polymorphic"

                val builderAction = SerialDescriptorBuilder(serializer, 0)

                val descriptor = FileUtils.buildDescriptor(
                    serialName,
                    PolymorphicKind.OPEN,
                    arrayOf<SerialDescriptor>(),
                    builderAction
                )

                val baseClass = serializer.kClass

                result = ContextualDescriptor(descriptor, baseClass)
            }
            1 ->
            {
                val activity = owner as AboutActivity

                // Binds the layout by hand and reports the first view that is missing
                val view = activity.layoutInflater.inflate(2131492892, null, false)
                // missingId is moved forward before each lookup, so when the chain stops it still
                // holds the ID of the lookup that failed.
                var missingId = 2131296444
                // Every view in this chain must exist, but only six of them are passed to the
                // binding.
                if(ViewBindings.findChildViewById<TextView>(view, 2131296444) != null)
                {
                    missingId = 2131296445
                    val firstText = ViewBindings.findChildViewById<TextView>(view, 2131296445)
                    if(firstText != null)
                    {
                        missingId = 2131296497
                        if(ViewBindings.findChildViewById<TextView>(view, 2131296497) != null)
                        {
                            missingId = 2131296502
                            if(ViewBindings.findChildViewById<TextView>(view, 2131296502) != null)
                            {
                                missingId = 2131296609
                                if(ViewBindings.findChildViewById<ImageView>(view, 2131296609) != null)
                                {
                                    missingId = 2131296610
                                    if(ViewBindings.findChildViewById<ImageView>(view, 2131296610) != null)
                                    {
                                        missingId = 2131296611
                                        if(ViewBindings.findChildViewById<ImageView>(view, 2131296611) != null)
                                        {
                                            missingId = 2131296612
                                            if(ViewBindings.findChildViewById<ImageView>(view, 2131296612) != null)
                                            {
                                                missingId = 2131296614
                                                val secondText = ViewBindings.findChildViewById<TextView>(view, 2131296614)
                                                if(secondText != null)
                                                {
                                                    missingId = 2131297260
                                                    if(ViewBindings.findChildViewById<ShapeableImageView>(view, 2131297260) != null)
                                                    {
                                                        missingId = 2131297383
                                                        val firstCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131297383)
                                                        if(firstCard != null)
                                                        {
                                                            missingId = 2131297514
                                                            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, 2131297514)
                                                            if(toolbar != null)
                                                            {
                                                                missingId = 2131297558
                                                                val secondCard = ViewBindings.findChildViewById<MaterialCardView>(view, 2131297558)
                                                                if(secondCard != null)
                                                                {
                                                                    // The cast throws ClassCastException if the layout
                                                                    // root is not a CoordinatorLayout.
                                                                    return AboutActivityBinding(view as CoordinatorLayout, firstText, secondText, firstCard, toolbar, secondCard)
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
                // This is reached only after a lookup returns null, because success returns from
                // inside the chain.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            2 ->
            {
                val activity = owner as SplashActivity

                // The layout is inflated without a parent and not attached here.
                val view = activity.layoutInflater.inflate(2131492898, null, false)
                val container = ViewBindings.findChildViewById<FrameLayout>(view, 2131297448)
                if(container == null)
                {
                    val resourceName = view.resources.getResourceName(2131297448)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }

                // The root must be a ConstraintLayout, or the cast throws.
                result = ActivitySplashBinding(view as ConstraintLayout, container)
            }
            3 ->
            {
                val descriptor = owner as ClassSerialDescriptor
                val typeParameterDescriptors = descriptor.typeParameters

                result = SerialDescriptors.combine(descriptor, typeParameterDescriptors)
            }
            4 ->
            {
                val name = "kotlin.Unit"
                val typeParameters: Array<SerialDescriptor> = arrayOf<SerialDescriptor>()
                val serializer = owner as ObjectSerializer
                // Builder kind 2 adds no elements, so Unit is an object descriptor with zero
                // elements.
                val consumer = SerialDescriptorBuilder(serializer, 2)

                result = FileUtils.buildDescriptor(name, StructureKind.OBJECT, typeParameters, consumer)
            }
            else ->
            {
                val activity = owner as WebViewActivity

                val view = activity.layoutInflater.inflate(2131493164, null, false)
                // The same first-missing reporting applies here, with the indicator checked before
                // the web view.
                var missingId = 2131297389
                val indicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, 2131297389)
                if(indicator != null)
                {
                    missingId = 2131297573
                    val webView = ViewBindings.findChildViewById<WebView>(view, 2131297573)
                    if(webView != null)
                    {
                        // The root must be a ConstraintLayout, or the cast throws.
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
