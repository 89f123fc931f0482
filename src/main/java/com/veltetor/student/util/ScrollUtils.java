package com.veltetor.student.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ScrollUtils {

    /**
     * Show {@code hideTop} view only while {@code rv} is scrolled away from the top.
     * Hide {@code hideBottom} view when {@code rv} is reached the bottom.
     *
     * @param rv         recyclerview
     * @param hideTop    top view
     * @param hideBottom bottom view
     * @return subscription to the scroll events, or null when {@code rv} is null
     */
    public static Disposable bindScrollVisibility(RecyclerView rv, View hideTop, View hideBottom) {
        // Null rv gives a null result, so callers must check before disposing.
        if (rv == null) {
            return null;
        }

        // Throttle few event terms because lots of scroll events

        PublishSubject<Boolean> scrollEventSubject = PublishSubject.create();
        rv.addOnScrollListener(new ScrollEmitter(scrollEventSubject));

        // Events are handled 150 ms at a time on a single thread; the caller owns the returned
        // subscription.
        return scrollEventSubject
                .throttleLast(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(emit -> onScrollChanged(rv, hideTop, hideBottom, emit));
    }

    private static void onScrollChanged(RecyclerView recyclerView, View hideTop, View hideBottom, Boolean emit) {
        updateVisibility(recyclerView, hideTop, hideBottom);
    }

    /**
     * Either view may be null and is then left alone.
     */
    private static void updateVisibility(RecyclerView recyclerView, View hideTop, View hideBottom) {
        if (hideTop != null) {
            boolean isScrolledFromTop = isScrolledFromTop(recyclerView);
            hideTop.setVisibility(isScrolledFromTop ? View.VISIBLE : View.GONE);
        }

        if (hideBottom != null) {
            // Unable to scroll further down means the list has reached the bottom.
            boolean isScrolledToBottom = !recyclerView.canScrollVertically(1);
            hideBottom.setVisibility(isScrolledToBottom ? View.GONE : View.VISIBLE);
        }
    }

    private static boolean isScrolledFromTop(RecyclerView rv) {
        boolean yFromTop = true;
        final boolean canScrollUp = rv.canScrollVertically(-1);
        if (!canScrollUp) {
            yFromTop = false;
        } else {
            final View v = rv.getChildAt(0);
            if (v == null) {
                yFromTop = false;
            } else {
                final int top = v.getTop();
                // A first child at or below the top edge counts as not scrolled, even when
                // canScrollUp is true.
                if (top >= 0) {
                    yFromTop = false;
                }
            }
        }
        return yFromTop;
    }
}
