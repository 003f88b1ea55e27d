package com.torravio.dto;

import java.util.HashMap;

/**
 * Mapa de datos de la plataforma; BatchHelper.clean lo vacia como cache.
 */
public class DtoMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;
}
