package com.torravio.common;

/**
 * Accion batch de una cuenta (una fila de tcuentasbatchprocesar).
 */
public interface BatchActionBean {
}
