package app.image.model

/** Glide's factory, pool and caches under the names the image-loading role uses. */
typealias MultiModelLoaderFactory = com.bumptech.glide.load.model.MultiModelLoaderFactory
typealias ModelCache = com.bumptech.glide.load.model.ModelCache<Any, Any>
typealias BoundedCache = com.bumptech.glide.util.LruCache<Any, Any>

/** A loader made by a ModelLoaderFactory. */
interface ModelLoader

interface ModelLoaderFactory {
    fun createRequestAdapter(multiFactory: MultiModelLoaderFactory): ModelLoader
}

/** A loader that keeps its models in cache. */
class CachingModelLoader(val cache: ModelCache, val kind: Int) : ModelLoader
