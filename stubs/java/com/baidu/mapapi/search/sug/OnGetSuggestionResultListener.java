// Stand-in for the map SDK's search (not served by any registry): hears keyword completions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
