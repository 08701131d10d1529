package app.image.model.stream

import app.ads.mediation.MediationAdListener
import app.image.model.ModelLoader

/** A loader that hands its work to the loader factory it wraps. */
class DelegatingModelLoader(val delegate: MediationAdListener) : ModelLoader
