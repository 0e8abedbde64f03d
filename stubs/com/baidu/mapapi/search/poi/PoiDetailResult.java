// Stand-in for the Baidu search SDK's PoiDetailResult (not served): a result kind this search never produces.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
