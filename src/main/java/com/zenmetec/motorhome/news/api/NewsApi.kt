/*
 * Builds the two news requests as RxJava observables: a paged list with page and size in the query
 * string, and a single article fetched by its id in the path.
 */
package com.zenmetec.motorhome.news.api

import com.zenmetec.motorhome.news.dto.NewsDetailDto
import com.zenmetec.motorhome.news.dto.NewsDto
import com.lisa.mvvmframex.base.rxhttp.PageList
import io.reactivex.rxjava3.core.Observable
import rxhttp.wrapper.param.RxHttp

object NewsApi {
	
	fun getNewsList(page: Int, size: Int): Observable<PageList<NewsDto>> {
		return RxHttp.get("/community/web/information/find-all?page=${page}&size=${size}")
			.asResponsePageList(NewsDto::class.java)
	}

	fun getNewsDetail(id: String): Observable<NewsDetailDto> {
		return RxHttp.get("/community/web/information/find-one/${id}")
			.asResponse(NewsDetailDto::class.java)
	}
}
