/*
 * Converts between server JSON and the alarm model: member arrays become ClassInfo lists, and a
 * settings object becomes AlarmSettings with "Y"/"N" flags and "hour:minute" times. toParams turns
 * AlarmSettings back into the same keys as string parameters for saving. Parse methods throw
 * JSONException on bad input so callers can route it to an error.
 */
package com.veltetor.student.main.datasource;

import com.veltetor.student.R;
import com.veltetor.student.util.ResourceUtils;
import com.veltetor.student.main.alarm.AlarmSettings;
import com.veltetor.student.main.alarm.AlarmTime;
import com.veltetor.student.main.alarm.ClassInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JsonMapper {

	/**
	 * Keeps array order; an empty array yields an empty list, and one bad element throws for the
	 * whole array.
	 */
	static List<ClassInfo> parseMembers(JSONArray json) throws JSONException {
		List<ClassInfo> members = new ArrayList<ClassInfo>();
		for (int i=0;i<json.length();i++) {
			members.add(parseMember(json.getJSONObject(i)));
		}
		return members;
	}
	
	/**
	 * Every key here is required: a missing one makes getLong, getString or getInt throw
	 * JSONException.
	 */
	private static ClassInfo parseMember(JSONObject json) throws JSONException {
		return ClassInfo.builder()
				.setSeqId(json.getLong("seq"))
				.setName(json.getString("name"))
				.setAvatarImageUrl(json.getString("avatar_image"))
				.setClassName(json.getString("course_title"))
				.setClassSeqId(json.getString("course_seq"))
				.setStudentCode(json.getString("code"))
				.setNewBoard(json.getInt("unread_board_posting"))
				.setNewMessage(json.getInt("unread_message"))
				.build();
	}
	
	static AlarmSettings parseSettings(JSONObject json) throws JSONException {
		return AlarmSettings.builder()
				.setAlarmOn(parseFlag(json, "is_active"))
				.setSoundOn(parseFlag(json, "has_sound"))
				.setVibrateOn(parseFlag(json, "has_vibration"))
				.setNoAlarmTimeOn(parseFlag(json, "has_quiet_hour"))
				.setNoAlarmStartTime(parseTime(json, "quiet_hour_start_time"))
				.setNoAlarmEndTime(parseTime(json, "quiet_hour_end_time"))
				.setMuteOnWeekend(parseFlag(json, "has_mute_on_weekend"))
				.build();
	}
	
	/**
	 * An absent key reads as false, and any value other than "Y" (case ignored), such as "N" or
	 * "yes", is false too.
	 */
	private static boolean parseFlag(JSONObject json, String name) throws JSONException {
		if (!json.has(name)) {
			return false;
		}
		
		return "Y".equalsIgnoreCase(json.getString(name));
	}
	
	/**
	 * An absent key yields AlarmTime.builder().build() with whatever defaults it sets, not an
	 * error.
	 */
	private static AlarmTime parseTime(JSONObject json, String name) throws JSONException {
		if (!json.has(name)) {
			return AlarmTime.builder().build();
		}
		
		// For "22:30", split gives ["22","30"], so hour 22 and minute 30; a value with no colon or
		// a non-number fails and is rethrown as JSONException.
		try {
			// value is "hour:minute"
			final String raw = json.getString(name);
			String[] splitedTime = raw.split(":");
			return AlarmTime.builder()
					.setHour(Integer.parseInt(splitedTime[0]))
					.setMinute(Integer.parseInt(splitedTime[1]))
					.build();
		} catch (Exception e) {
			throw new JSONException("PARSE ERROR");
		}
	}
	
	static Map<String, String> toParams(AlarmSettings settings) {
		// A null input gives an empty map rather than throwing.
		if (settings == null) {
			return Collections.emptyMap();
		}
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("is_active", settings.isAlarmOn() ? "Y" : "N");
		params.put("has_sound", settings.isSoundOn() ? "Y" : "N");
		params.put("has_vibration", settings.isVibrateOn() ? "Y" : "N");
		params.put("has_quiet_hour", settings.isNoAlarmTimeOn() ? "Y" : "N");
		params.put("has_mute_on_weekend", settings.isMuteOnWeekend() ? "Y" : "N");
		// Times are formatted by the no_alarm_time_format string resource, taking hour then minute
		// as arguments.
		params.put("quiet_hour_start_time", ResourceUtils.getString(R.string.no_alarm_time_format, settings.getNoAlarmStartTime().getHour(), settings.getNoAlarmStartTime().getMinute()));
		params.put("quiet_hour_end_time", ResourceUtils.getString(R.string.no_alarm_time_format, settings.getNoAlarmEndTime().getHour(), settings.getNoAlarmEndTime().getMinute()));
		return params;
	}
}
