package app.context

import android.content.Context

/** Holds a context for later use. */
class ContextProvider(val context: Context, val kind: Int)
