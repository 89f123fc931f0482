package com.veltetor.student.main.domain.repository;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;

import io.reactivex.Completable;
import io.reactivex.h;

import java.util.List;

/**
 * Forwards every call to the wrapped repository and adds no behaviour. A null repository is
 * accepted here and only fails on the first call.
 */
public class RepositoryProxy {

	private SettingsRepository repository;
	
	public RepositoryProxy(SettingsRepository repository) {
		this.repository = repository;
	}
	
	public h<List<ClassInfo>> getMembers() {
		return repository.getMembers();
	}
	
	public Completable addStudentId(String id) {
		return repository.addStudentId(id);
	}
	
	public Completable leaveClass() {
		return repository.leaveClass();
	}
	
	public h<AlarmSettings> getSettings() {
		return repository.getSettings();
	}
	
	public Completable saveSettings(AlarmSettings settings) {
		return repository.saveSettings(settings);
	}
	
}
