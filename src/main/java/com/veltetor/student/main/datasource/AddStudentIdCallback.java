/*
 * Turns the server reply to an add-student-id request into the outcome of a Completable. A
 * "result" of SUCCESS completes it, and three known failure codes become typed
 * AddStudentIdException errors. Any other value, a missing key or a transport failure becomes an
 * error.
 */
package com.veltetor.student.main.datasource;

import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.CompletableEmitter;

import org.json.JSONObject;

public class AddStudentIdCallback implements RequestCallback {

	private CompletableEmitter emitter;
	
	public AddStudentIdCallback(CompletableEmitter emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(JSONObject response, String tag, RequestParams params) {
		// A disposed or absent emitter means no subscriber is waiting, so the reply is dropped.
		if (emitter == null || emitter.isDisposed()) {
			return;
		}
		
		// Result codes compare ignoring case, so "success" also completes; a reply without
		// "result" throws JSONException and lands in the catch.
		try {
			final String result = response.getString("result");
			if ("SUCCESS".equalsIgnoreCase(result)) {
				emitter.onComplete();
			} else if ("FAILURE_NOT_EXISTS_CODE".equalsIgnoreCase(result)) {
				emitter.onError(AddStudentIdException.builder().errorType(AddStudentIdException.TYPE.NOT_EXIST_CODE).build());
			} else if ("FAILURE_ALREADY_USED_CODE".equalsIgnoreCase(result)) {
				emitter.onError(AddStudentIdException.builder().errorType(AddStudentIdException.TYPE.ALREADY_USED_CODE).build());
			} else if ("FAILURE_ALREADY_CONNECTED".equalsIgnoreCase(result)) {
				emitter.onError(AddStudentIdException.builder().errorType(AddStudentIdException.TYPE.ALREADY_CONNECTED_CLASS).build());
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
