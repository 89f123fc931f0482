/*
 * Implements every repository operation as a network request. Each public method wraps a private
 * send or fetch helper in Observable.create or Completable.create. That helper builds a request
 * with a callback holding the emitter, and the callback later emits the parsed reply or an error.
 * Because of create, nothing is sent until subscription, and each subscription sends a new
 * request.
 */
package com.veltetor.student.main.datasource;

import android.content.Context;

import com.veltetor.student.common.AppConstants;
import com.veltetor.student.main.data.SettingsGateway;
import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;
import com.veltetor.student.request.AddMemberRequest;
import com.veltetor.student.request.LogoutRequest;
import com.veltetor.student.request.MemberRequest;
import com.veltetor.student.request.PushRequest;
import com.veltetor.student.request.PushSetRequest;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

public class RemoteSettingsDataSource implements SettingsGateway {

	/**
	 * Passed to each request built here and held for the source's lifetime.
	 */
	private Context context;
	
	public RemoteSettingsDataSource(Context context) {
		this.context = context;
	}
	
	private void fetchMembers(ObservableEmitter<List<ClassInfo>> emitter) {
		// The debug flag is read at each call, not once at construction.
		new MemberRequest(context, new MembersCallback(emitter), AppConstants.isDebugEnabled()).executeDefault();
	}
	
	@Override
	public Observable<List<ClassInfo>> getMembers() {
		return Observable.create(emitter -> fetchMembers(emitter));
	}
	
	private void sendAddStudentId(String id, CompletableEmitter emitter) {
		new AddMemberRequest(context, id, new AddStudentIdCallback(emitter), AppConstants.isDebugEnabled()).executeDefault();
	}

	@Override
	public Completable addStudentId(String id) {
		return Completable.create(emitter -> sendAddStudentId(id, emitter));
	}
	
	private void sendLeaveClass(CompletableEmitter emitter) {
		// Leaving a class uses ResultCallback, which only checks that "result" is SUCCESS.
		new LogoutRequest(context, new ResultCallback(emitter), AppConstants.isDebugEnabled()).executeDefault();
	}

	@Override
	public Completable leaveClass() {
		return Completable.create(emitter -> sendLeaveClass(emitter));
	}
	
	private void fetchSettings(ObservableEmitter<AlarmSettings> emitter) {
		new PushRequest(context, new SettingsCallback(emitter), AppConstants.isDebugEnabled()).executeDefault();
	}
	
	@Override
	public Observable<AlarmSettings> getSettings() {
		return Observable.create(emitter -> fetchSettings(emitter));
	}

	@Override
	public Completable saveSettings(AlarmSettings settings) {
		return Completable.create(emitter -> sendSaveSettings(settings, emitter));
	}
	
	/**
	 * Settings are flattened to string parameters by JsonMapper.toParams before execution; null
	 * settings add an empty map.
	 */
	private void sendSaveSettings(AlarmSettings settings, CompletableEmitter emitter) {
		PushSetRequest request = new PushSetRequest(context, new ResultCallback(emitter), AppConstants.isDebugEnabled());
		request.putParams(JsonMapper.toParams(settings));
		request.executeDefault();
	}

}
