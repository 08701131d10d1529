package app.schema

/** A key in the descriptor schema cache; keys are told apart by identity. */
class SchemaKey
