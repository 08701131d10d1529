package app.network.converter

/** Retrofit's body converter. */
typealias ResponseConverter = retrofit2.Converter<Any, Any>
