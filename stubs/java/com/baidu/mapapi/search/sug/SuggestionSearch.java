// Stand-in for the map SDK's search (not served by any registry): there is no place data here, so a keyword has
// no completions.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (listener == null) {
            return false;
        }
        SuggestionResult result = new SuggestionResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // Answered at once; the SDK answers later.
        listener.onGetSuggestionResult(result);
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
