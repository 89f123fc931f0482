package com.veltetor.student.main.domain.repository;

import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.ClassInfo;

import io.reactivex.Completable;
import io.reactivex.h;

import java.util.List;

/**
 * Settings and class-membership operations; RepositoryProxy and DelegatingSettingsGateway pass
 * every call through unchanged.
 */
public interface SettingsRepository {

	h<List<ClassInfo>> getMembers();
	
	Completable addStudentId(String id);
	
	Completable leaveClass();
	
	h<AlarmSettings> getSettings();
	
	Completable saveSettings(AlarmSettings settings);
	
}
