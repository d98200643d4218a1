// Stand-in for RxHttp's coroutine extension (rxhttp.toParser(...).await()): runs the request on Dispatchers.IO.
package rxhttp

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.parse.Parser

interface Await<T> {
    suspend fun await(): T
}

@Suppress("RedundantSuspendModifier")
suspend fun <T> RxHttp.toParser(parser: Parser<T>): Await<T> = object : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) { execute(parser) }
}
