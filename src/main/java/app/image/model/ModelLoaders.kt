/*
 * Aliases Glide's model types and defines minimal loader contracts, where a factory builds a
 * ModelLoader from the multi-factory.
 */
package app.image.model

/** Glide's factory and model cache under the names the image-loading role uses. */
typealias MultiModelLoaderFactory = com.bumptech.glide.load.model.MultiModelLoaderFactory
/**
 * Both type arguments are Any, so models and keys are untyped.
 */
typealias ModelCache = com.bumptech.glide.load.model.ModelCache<Any, Any>

/** A loader made by a ModelLoaderFactory. */
interface ModelLoader

interface ModelLoaderFactory {
    fun createRequestAdapter(multiFactory: MultiModelLoaderFactory): ModelLoader
}

/** A loader that keeps its models in cache. */
class CachingModelLoader(val cache: ModelCache, val kind: Int) : ModelLoader
