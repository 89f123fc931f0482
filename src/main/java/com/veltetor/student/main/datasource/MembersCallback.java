package com.veltetor.student.main.datasource;

import com.veltetor.student.main.alarm.ClassInfo;
import com.veltetor.student.request.RequestCallback;
import com.loopj.android.http.RequestParams;

import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembersCallback implements RequestCallback {

	private ObservableEmitter<List<ClassInfo>> emitter;
	
	public MembersCallback(ObservableEmitter<List<ClassInfo>> emitter) {
		this.emitter = emitter;
	}
	
	@Override
	public void onSuccess(JSONObject response, String tag, RequestParams params) {
		if (emitter == null || emitter.isDisposed()) {
			return;
		}
		
		try {
			String result = response.getString("result");
			// A non-SUCCESS result (case ignored) returns here, before onComplete() is reached.
			if (!"SUCCESS".equalsIgnoreCase(result)) {
				emitter.onError(new Throwable("FAILED"));
				return;
			}
			
			final JSONArray json = response.getJSONArray("members");
			// An empty members array passes an empty list to onNext() rather than an error. A missing
			// members key throws and goes to the catch.
			if (json != null && json.length() > 0) {
				emitter.onNext(JsonMapper.parseMembers(json));
			} else {
				emitter.onNext(Collections.emptyList());
			}
		} catch (Exception e) {
			emitter.onError(e);
		}
		// Reached after a list, an empty list or a caught exception.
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
