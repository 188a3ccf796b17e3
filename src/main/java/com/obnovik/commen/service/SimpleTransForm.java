package com.obnovik.commen.service;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SimpleTransForm {

    /**
     * Requests run on the io scheduler and results arrive on Android's main thread, where the view
     * models set their LiveData.
     */
    public static <T> ObservableTransformer<T, T> Io2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
