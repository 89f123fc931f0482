/*
 * Completes a Completable when the server reply's "result" equals SUCCESS ignoring case. It fails
 * the Completable on any other result, a missing or unreadable key, or a transport failure. Both
 * the logout and the settings-save requests use it, since their replies carry no data.
 */
package com.veltetor.student.main.datasource;

import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.CompletableEmitter;

import org.json.JSONObject;

public class ResultCallback implements RequestCallback {

	private CompletableEmitter emitter;
	
	public ResultCallback(CompletableEmitter emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(JSONObject response, String tag, RequestParams params) {
		// Replies for a disposed or absent emitter are dropped.
		if (emitter == null || emitter.isDisposed()) {
			return;
		}
		
		try {
			final String result = response.getString("result");
			if ("SUCCESS".equalsIgnoreCase(result)) {
				emitter.onComplete();
			} else {
				emitter.onError(new Throwable("FAILED"));
			}
		} catch (Exception e) {
			emitter.onError(e);
		}
	}

	@Override
	public void onFailure(Throwable throwable, String tag, String description, RequestParams params) {
		if (emitter != null && !emitter.isDisposed()) {
			emitter.onError(throwable);
			emitter.onComplete();
		}
	}

	@Override
	public void onProgress(long curByte, long totByte) {

	}

	@Override
	public void onWarning(String message) {

	}

}
