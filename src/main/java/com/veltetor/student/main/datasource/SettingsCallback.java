/*
 * Emits one AlarmSettings parsed from a successful settings reply into an Observable, or an error
 * when the result is not SUCCESS, parsing fails or the request fails.
 */
package com.veltetor.student.main.datasource;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.ObservableEmitter;

import org.json.JSONObject;

public class SettingsCallback implements RequestCallback {

	private ObservableEmitter<AlarmSettings> emitter;
	
	public SettingsCallback(ObservableEmitter<AlarmSettings> emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(JSONObject response, String tag, RequestParams params) {
		// Nothing happens if no emitter was given or it is disposed.
		if (emitter == null || emitter.isDisposed()) {
			return;
		}
		
		try {
			// A reply without "result" throws JSONException here and goes to the catch.
			String result = response.getString("result");
			// A non-SUCCESS result (case ignored) returns here without reaching onComplete().
			if (!"SUCCESS".equalsIgnoreCase(result)) {
				emitter.onError(new Throwable("FAILED"));
				return;
			}
			
			// Settings fields are read from the top level of the reply, beside "result", not from
			// a nested object.
			emitter.onNext(JsonMapper.parseSettings(response));
		} catch (Exception e) {
			emitter.onError(e);
		}
		emitter.onComplete();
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
