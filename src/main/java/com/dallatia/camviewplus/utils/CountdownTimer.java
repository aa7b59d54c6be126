package com.dallatia.camviewplus.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** One-shot timers that call back on the main thread; cancel() stops every pending one. */
public class CountdownTimer {
    private static final CompositeDisposable TIMERS = new CompositeDisposable();

    public interface CountdownListener {
        void doNext(long number);
    }

    /** Calls listener.doNext once, millis from now; the result stops it early. */
    public static Disposable time(long millis, CountdownListener listener) {
        Disposable disposable = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::doNext);
        TIMERS.add(disposable);
        return disposable;
    }

    public static void timer(long millis, CountdownListener listener) {
        time(millis, listener);
    }

    public static void cancel() {
        TIMERS.clear();
    }
}
