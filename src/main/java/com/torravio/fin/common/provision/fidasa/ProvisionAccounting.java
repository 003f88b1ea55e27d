package com.torravio.fin.common.provision.fidasa;

/**
 * Provision de intereses de la linea fidasa: la misma que la general.
 */
public class ProvisionAccounting extends com.torravio.fin.common.provision.ProvisionAccounting {
}
