/*
 * Receives the outcome of an asynchronous query-info request and routes it to a HistoryDao that
 * holds the caller's shared counter and result. The mode, fixed at construction, picks how
 * failures are handled. Mode 0 writes the error text into the shared AdLoadResult and counts one
 * request as finished, while any other mode hands the error to onSignalError. Success is handled
 * the same way in every mode: the QueryInfo, the stored ad unit id and its query string go to
 * onSignalReady.
 */
package app.ads;

import app.media.query.HistoryDao;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import counters.CallbackCounter;

import signals.AdLoadResult;

public final class AdQueryCallback extends QueryInfoGenerationCallback {
    public final HistoryDao target;
    public final String adUnitId;
    public final int mode;

    public AdQueryCallback(String str, HistoryDao historyDao, int i) {
        super();
        this.mode = i;
        this.adUnitId = str;
        this.target = historyDao;
    }

    @Override
    public final void onFailure(String str) {
        int mode = this.mode;
        HistoryDao historyDao = this.target;
        switch (mode) {
            case 0:
                {
                    ((AdLoadResult)historyDao.result).message = str;
                    CallbackCounter counter = (CallbackCounter)historyDao.counter;
                    // Several pending requests share one counter, so the decrement and the check
                    // run under its lock. The completion Runnable runs when the count falls to
                    // zero or below, for example from 1 to 0, and is skipped if no callback was
                    // set.
                    synchronized (counter) {
                        if (--counter.count <= 0) {
                            Runnable callback = (Runnable)counter.callback;
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    }
                    break;
                }
            default:
                {
                    historyDao.onSignalError(str);
                    break;
                }
        }
    }

    @Override
    public final void onSuccess(QueryInfo queryInfo) {
        int mode = this.mode;
        String str = this.adUnitId;
        HistoryDao historyDao = this.target;
        switch (mode) {
            case 0:
                {
                    String queryToken = queryInfo.getQuery();
                    historyDao.onSignalReady(queryInfo, str, queryToken);
                    break;
                }
            default:
                {
                    String queryToken = queryInfo.getQuery();
                    historyDao.onSignalReady(queryInfo, str, queryToken);
                    break;
                }
        }
    }
}
