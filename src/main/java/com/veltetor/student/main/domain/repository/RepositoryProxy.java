/*
 * Gives the app's own names to repository operations. Each method forwards to the
 * SettingsRepository given at construction and returns its stream unchanged. For example,
 * loadStudent(id) calls addStudentId(id), and logout() calls leaveClass().
 */
package com.veltetor.student.main.domain.repository;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class RepositoryProxy {

	private SettingsRepository repository;
	
	public RepositoryProxy(SettingsRepository repository) {
		this.repository = repository;
	}
	
	public Observable<List<ClassInfo>> loadStudentList() {
		return repository.getMembers();
	}
	
	public Completable loadStudent(String id) {
		return repository.addStudentId(id);
	}
	
	public Completable logout() {
		return repository.leaveClass();
	}
	
	public Observable<AlarmSettings> loadAlarmSettings() {
		return repository.getSettings();
	}
	
	public Completable updateAlarmSettings(AlarmSettings settings) {
		return repository.saveSettings(settings);
	}
	
}
