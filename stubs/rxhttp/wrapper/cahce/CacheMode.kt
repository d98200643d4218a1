// Stand-in for RxHttp's cache modes (rxhttp.wrapper.cahce.CacheMode; the package name is spelled as the library's).
package rxhttp.wrapper.cahce

/**
 * Only two of the library's cache modes exist here.
 */
enum class CacheMode {
    /** No cache: every request goes to the network. */
    ONLY_NETWORK,

    /** Network first; the last good reply for the same request answers when the network call fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
