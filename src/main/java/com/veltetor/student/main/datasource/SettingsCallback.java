package com.veltetor.student.main.datasource;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.i;

import org.json.JSONObject;

public class SettingsCallback implements RequestCallback {

	private i<AlarmSettings> emitter;
	
	public SettingsCallback(i<AlarmSettings> emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(JSONObject response, String tag, RequestParams params) {
		// Nothing happens if no emitter was given or b() reports true.
		if (emitter == null || emitter.b()) {
			return;
		}
		
		try {
			String result = response.getString("result");
			// A non-SUCCESS result (case ignored) returns here without reaching p_().
			if (!"SUCCESS".equalsIgnoreCase(result)) {
				emitter.a(new Throwable("FAILED"));
				return;
			}
			
			emitter.a(JsonMapper.parseSettings(response));
		} catch (Exception e) {
			emitter.a(e);
		}
		// Runs after both a parsed result and a caught parse error.
		emitter.p_();
	}

	@Override
	public void onFailure(Throwable throwable, String tag, String description, RequestParams params) {
		if (emitter != null && !emitter.b()) {
			emitter.a(throwable);
			emitter.p_();
		}
	}

	@Override
	public void onProgress(long curByte, long totByte) {

	}

	@Override
	public void onWarning(String message) {

	}

}
