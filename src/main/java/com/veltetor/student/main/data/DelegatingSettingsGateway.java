/*
 * Adapts a SettingsGateway to the SettingsRepository interface by passing every call straight to
 * the wrapped gateway and returning its Observable or Completable unchanged. Callers depend on the
 * repository type, while the gateway chosen at construction does the work.
 */
package com.veltetor.student.main.data;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;
import com.veltetor.student.main.domain.repository.SettingsRepository;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class DelegatingSettingsGateway implements SettingsRepository {

	/**
	 * Set once in the constructor; each method reads it with no null check.
	 */
	private SettingsGateway delegate;
	
	public DelegatingSettingsGateway(SettingsGateway delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public Observable<List<ClassInfo>> getMembers() {
		return delegate.getMembers();
	}

	@Override
	public Completable addStudentId(String id) {
		return delegate.addStudentId(id);
	}

	@Override
	public Completable leaveClass() {
		return delegate.leaveClass();
	}

	@Override
	public Observable<AlarmSettings> getSettings() {
		return delegate.getSettings();
	}

	@Override
	public Completable saveSettings(AlarmSettings settings) {
		return delegate.saveSettings(settings);
	}
	

}
