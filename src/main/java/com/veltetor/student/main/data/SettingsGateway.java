/*
 * A SettingsRepository subtype for data sources; it adds no methods.
 */
package com.veltetor.student.main.data;

import com.veltetor.student.main.domain.repository.SettingsRepository;

public interface SettingsGateway extends SettingsRepository {

}
