/*
 * Carries which of three known server refusals stopped an add-student-id request, read through the
 * Lombok-generated getErrorType().
 */
package com.veltetor.student.main.datasource;

import lombok.Builder;
import lombok.Getter;

public class AddStudentIdException extends Throwable {

	@Getter
	private TYPE errorType;
	
	@Builder
	AddStudentIdException(TYPE errorType) {
		this.errorType = errorType;
	}
	
	public enum TYPE {
		NOT_EXIST_CODE
		,ALREADY_USED_CODE
		,ALREADY_CONNECTED_CLASS
	}
}
