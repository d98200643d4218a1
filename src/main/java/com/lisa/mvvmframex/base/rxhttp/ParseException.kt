package com.lisa.mvvmframex.base.rxhttp

/** A reply the server marked as failed (or that is no envelope at all); the message is for the user. */
class ParseException(message: String) : RuntimeException(message)
