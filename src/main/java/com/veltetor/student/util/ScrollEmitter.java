/*
 * Scroll listener that pushes true into the given subject on every scroll callback, turning
 * RecyclerView scrolling into an Rx event stream.
 */
package com.veltetor.student.util;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.subjects.PublishSubject;

final class ScrollEmitter extends RecyclerView.OnScrollListener {
    final PublishSubject subject;

    ScrollEmitter(PublishSubject subject) {
        this.subject = subject;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        subject.onNext(true);
    }
}
