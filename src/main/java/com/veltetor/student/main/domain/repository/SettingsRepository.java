/*
 * Declares the operations for class members and alarm settings as RxJava types: Observables for
 * reads and Completables for writes, which callers subscribe to.
 */
package com.veltetor.student.main.domain.repository;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface SettingsRepository {

	Observable<List<ClassInfo>> getMembers();
	
	Completable addStudentId(String id);
	
	Completable leaveClass();
	
	Observable<AlarmSettings> getSettings();
	
	Completable saveSettings(AlarmSettings settings);
	
}
