package com.torravio.batch.helper;

import com.torravio.common.properties.PropertiesHandler;

import org.apache.commons.configuration.Configuration;

/**
 * Expone los parámetros de configuracion del batch
 *
 */

public final class BatchParameters extends PropertiesHandler {

	/**
	 * Reads the "sqlbatch" configuration directly, without creating or using the singleton
	 * instance.
	 */
	public static Configuration getConfig() {
		return getConfig("sqlbatch");		
	}

	/*
	 * Singleton
	 */
	private static BatchParameters instance = null;

	public BatchParameters() {
		super("sqlbatch");

	}

	/*
	 * Obtiene la instancia Unica de la configuracion
	 */
	@Deprecated
	
	public synchronized static BatchParameters getInstance() {
		// Synchronized so concurrent first calls share one instance, though the public constructor
		// can still create more.
		if (instance == null) {
			instance = new BatchParameters();
		}
		return instance;
	}

}
